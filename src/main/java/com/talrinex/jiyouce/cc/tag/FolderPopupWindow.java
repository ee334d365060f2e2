/*
 * Full-screen popup that shows folder thumbnails for one collection and drops down from an anchor
 * view. The four-argument constructor requests the first nine thumbnails with request code 1003
 * and the given CollectID. It then builds the title and grid and wires dismiss listeners for
 * touch, click and key. The reply goes to a GameListHandler built with this popup, and the adapter
 * is also given this popup. Each loadFolders call replaces folders with an empty list before
 * sending.
 */
package com.talrinex.jiyouce.cc.tag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.cc.adapter.FolderAdapter;
import com.talrinex.jiyouce.model.GameThumb;
import com.talrinex.jiyouce.server.ServerDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class FolderPopupWindow extends PopupWindow {
	/**
	 * The anchor this popup was constructed with; show() drops down from it.
	 */
	private View anchorView;
	/**
	 * Sent as CollectID. The constructor sets it before calling loadFolders; reversing that order
	 * would send the default 0.
	 */
	private int collectId = 0;
	List<GameThumb> folders;
	private Context context;
	/**
	 * Field initialisers run before the constructor body, so the handler exists by the time
	 * loadFolders sends its request.
	 */
	private Handler handler = new GameListHandler(this);
	private TranslateAnimation slideInFromRight;
	private TranslateAnimation slideInFromLeft;
	private TranslateAnimation slideInFromBottom;
	private TranslateAnimation slideInFromTop;
	FolderAdapter adapter;
	GridView gridView;

	/**
	 * Leaves the anchor, context and content unset and sends no request.
	 */
	public FolderPopupWindow(Context context) {
		super(context);
	}

	public FolderPopupWindow(Context context, View anchor, int collectId,
			String titleString) {
		// PopupWindow's View constructor takes the anchor as its first content, and setContentView
		// below replaces it with the inflated menu.
		super(anchor);
		anchorView = anchor;
		this.context = context;
		this.collectId = collectId;
		loadFolders();
		initAnimations();
		View menuView = LayoutInflater.from(this.context).inflate(
				R.layout.cc_folder_view, null);
		((TextView) menuView.findViewById(R.id.folder_title))
				.setText(titleString);
		gridView = (GridView) menuView.findViewById(android.R.id.list);
		adapter = new FolderAdapter(this.context,this);
		gridView.setOnTouchListener(new DismissOnTouchListener(this));
		menuView.setOnClickListener(new DismissOnClickListener(this));
		gridView.setOnKeyListener(new DismissOnKeyListener(this));
		this.setAnimationStyle(R.style.Animations_FolderView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(menuView);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
	}
	
	public void loadFolders() {

		folders = new ArrayList<GameThumb>();

		// Uses the context stored by the constructor, so context must already be set when this
		// runs.
		ServerDao dateRequester = new ServerDao(context);
		JSONObject objBody = new JSONObject();
		try {
			objBody.put("PageSize", 9);
			objBody.put("PageIndex", 1);
			objBody.put("CollectID", collectId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dateRequester.sendRequest(1003, "", 0, objBody, handler, 1);
	}

	/**
	 * Builds four one-second slides, from the right, left, bottom and top. Each starts a full
	 * parent width or height away and ends in place.
	 */
	private void initAnimations() {
		slideInFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		slideInFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		slideInFromBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		slideInFromTop = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		slideInFromRight.setDuration(1000);
		slideInFromLeft.setDuration(1000);
		slideInFromBottom.setDuration(1000);
		slideInFromTop.setDuration(1000);
	}

	public void show() {
		// Shows only when not already showing, so repeated calls do not anchor the popup twice.
		if (this != null && !this.isShowing()) {
			this.showAsDropDown(anchorView);
		}

	}
}
