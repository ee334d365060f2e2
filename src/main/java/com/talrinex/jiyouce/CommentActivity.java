package com.talrinex.jiyouce;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

/**
 * 写点评页面: stars and text for the game in the int extra "GAMEID". Submit sends them (command
 * 1007); with no stars it asks for a rating in a dialog first. CommentHandler hears the reply.
 */
public class CommentActivity extends BaseActivity {

	/**
	 * 游戏ID
	 */
	int gameId;

	/**
	 * 评分
	 */
	RatingBar ratingBar;

	/**
	 * 点评内容
	 */
	EditText contentEdit;

	/**
	 * 消息处理方法
	 */
	Handler handler = new CommentHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_comment;
	}

	@Override
	protected void initViews() {
		gameId = getIntent().getIntExtra("GAMEID", 0);
		ratingBar = (RatingBar) findViewById(R.id.activity_comment_ratingbar);
		contentEdit = (EditText) findViewById(R.id.activity_comment_content);
		findViewById(R.id.activity_comment_back).setOnClickListener(new CommentBackListener(this));
		findViewById(R.id.activity_comment_submit).setOnClickListener(new CommentSubmitListener(this));
	}

	@Override
	protected void initData() {
	}

	/**
	 * 评分对话框: its own rating bar; its submit sends the review, its other button closes it.
	 */
	void showRatingDialog() {
		View layout = View.inflate(this, R.layout.dialog_rating, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		RatingBar dialogRating = (RatingBar) layout.findViewById(R.id.dialog_rating_ratingbar);
		layout.findViewById(R.id.dialog_rating_submit).setOnClickListener(
				new RatingDialogSubmitListener(this, dialogRating, dialog));
		layout.findViewById(R.id.dialog_rating_cancel).setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.setContentView(layout);
		dialog.show();
	}
}
