/*
 * Runs a nine-cell card grid that flips cards in a timed cycle while it is on screen. A background
 * PollTask posts message 100 to JiugongHandler every 1.5 seconds while running is true. The
 * handler then calls flipItem and applyTheme, and FlipCallback redraws the adapter halfway through
 * each flip. The fields running, male, index, flipping, ended and finished are shared with the
 * handler and the click listeners, and updateButtons derives the bottom controls from ended and
 * finished. Images pass through getScaledDrawable, so scaleX must be computed in onCreateView
 * before any theme or button drawable is set.
 */
package com.talrinex.jiyouce.cannon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.update.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class JiugongFragment extends Fragment {
	TextView titleView;
	ImageView pullButton;
	LinearLayout rootLayout;
	GridView gridView;
	JiugongGridAdapter adapter;
	List<GameCard> items;
	List<GameCard> allItems;

	TextView manButton;
	TextView womanButton;
	TextView resultView;

	/**
	 * Together with ended this picks one of three button layouts in updateButtons; only both true
	 * shows share and play-again.
	 */
	boolean finished = false;

	/**
	 * Read by PollTask's background loop and by message 100; clearing it ends the loop within one
	 * 1.5 s sleep.
	 */
	boolean running = false;
	/**
	 * Toggled on every third polling step; it picks the theme and, in message 1, which sex of card
	 * is kept.
	 */
	boolean male;

	/**
	 * Next card position the polling cycle flips; it wraps to 0 once it reaches the size of
	 * allItems.
	 */
	int index = 0;

	View loadingView;
	ViewGroup loadingParent;
	Context context;

	/**
	 * Set by flipItem and cleared by FlipCallback past half progress, so only the first flip of a
	 * batch to pass halfway triggers the redraw.
	 */
	boolean flipping = false;
	boolean ended = false;

	/**
	 * Screen size relative to a 480 by 800 base, e.g. a 720 pixel wide screen gives scaleX 1.5.
	 */
	float scaleX;
	float scaleY;

	/**
	 * Share of a third of the grid width used as a cell; the remaining 0.172 becomes spacing.
	 */
	float ratio = 0.828f;

	boolean loading;

	long startTime;

	String shareUrl;
	GameInfo gameInfo;

	ShareHelper selectedItem;
	TextView playAgainView;
	ServerDao helper;

	Handler handler = new JiugongHandler(this);

	@Override
	public void setUserVisibleHint(boolean hidden) {
		if (hidden) {
			if (!ended)
				startPolling();
		} else {
			running = false;
		}
		super.setUserVisibleHint(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		running = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!ended)
			startPolling();

		// Guard for a resume before the views have been created.
		if (pullButton != null) {
			pullButton.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.translate_up_yuepao_rever);
			pullButton.startAnimation(animation);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		helper = new ServerDao(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jiugong, container,
				false);

		gridView = (GridView) view.findViewById(R.id.gridView);
		manButton = (TextView) view.findViewById(R.id.choose_man);
		womanButton = (TextView) view.findViewById(R.id.choose_women);
		rootLayout = (LinearLayout) view.findViewById(R.id.ly);
		titleView = (TextView) view.findViewById(R.id.title);
		pullButton = (ImageView) view.findViewById(R.id.button2);
		resultView = (TextView) view.findViewById(R.id.result);
		playAgainView = (TextView) view.findViewById(R.id.playagain);

		// Lists and adapter are created before fetchData starts its thread, because the handler's
		// message cases write into them.
		items = new ArrayList<GameCard>();
		allItems = new ArrayList<GameCard>();
		adapter = new JiugongGridAdapter(context);
		gridView.setAdapter(adapter);
		fetchData();

		gridView.setOnItemClickListener(new ItemClickListener(this));

		pullButton.clearAnimation();
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.translate_up_yuepao_rever);
		pullButton.startAnimation(animation);

		pullButton.setOnClickListener(new PromoteListClickListener(this));

		// Start loading animation
		loadingParent = (ViewGroup) gridView.getParent();
		// Laid over the grid's parent; message 1 or 2 removes it once data is in.
		createLoadingView();
		loadingParent.addView(loadingView);
		AnimationDrawable loadingAnimation = (AnimationDrawable) loadingView
				.findViewById(R.id.loading_view_loading).getBackground();
		loadingAnimation.start();

		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();

		// Must run before applyTheme and updateButtons, since getScaledDrawable multiplies by
		// scaleX and would otherwise scale by 0.
		scaleX = screenWidth / 480f;
		scaleY = screenHeight / 800f;
		applyTheme(true);
		updateButtons();

		pullButton.setImageDrawable(getScaledDrawable(R.drawable.jiugong_item_pull1));

		playAgainView.setOnClickListener(new ActionClickListener(this));

		return view;
	}

	/**
	 * RetryClickListener calls this instead of fetchData once the game has ended.
	 */
	final void loadData() {
		Thread thread = new FetchLargeListThread(this);
		thread.start();
	}

	final void fetchData() {
		Thread thread = new FetchSmallListThread(this);
		thread.start();
	}

	/**
	 * Sets running before launching PollTask so its loop does not exit at once. Before layout the
	 * grid width is 0, giving column width 0, which the adapter treats as leaving cell sizes
	 * unchanged. Any exception is printed and swallowed.
	 */
	final void startPolling() {
		try {
			running = true;

			if (allItems != null) {
				adapter.setItems(
						allItems,
						(int) (gridView.getWidth() / 3 * ratio));
			}

			new PollTask().execute(new String[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True picks the _2 background and title with pull1, false the _1 set with pull2; the adapter
	 * gets the same flag for its card backs.
	 */
	void applyTheme(boolean flipped) {
		if (flipped) {
			rootLayout.setBackgroundDrawable(getScaledDrawable(R.drawable.jiugong_bg_2));
			titleView.setBackgroundDrawable(getScaledDrawable(R.drawable.jiugong_item_title_2));
			pullButton.setImageDrawable(getScaledDrawable(R.drawable.jiugong_item_pull1));
			adapter.setFlipped(flipped);
		} else {
			rootLayout.setBackgroundDrawable(getScaledDrawable(R.drawable.jiugong_bg_1));
			titleView.setBackgroundDrawable(getScaledDrawable(R.drawable.jiugong_item_title_1));
			pullButton.setImageDrawable(getScaledDrawable(R.drawable.jiugong_item_pull2));
			adapter.setFlipped(flipped);
		}
	}

	/**
	 * Neither flag set shows the male and female choice buttons; both set turns the man button
	 * into a share button styled by male and shows play-again; only one set hides both buttons.
	 */
	final void updateButtons() {
		if (!ended && !finished) {
			manButton.setVisibility(View.VISIBLE);
			womanButton.setVisibility(View.VISIBLE);
			resultView.setText("");
			playAgainView.setVisibility(View.GONE);

			manButton.setBackgroundDrawable(getScaledDrawable(R.drawable.jiugong_bt_boy));
			womanButton.setBackgroundDrawable(getScaledDrawable(R.drawable.jiugong_bt_girl));

			manButton.setOnClickListener(new EnableModeClickListener(this));
			womanButton.setOnClickListener(new DisableModeClickListener(this));
		} else if (ended && finished) {
			manButton.setVisibility(View.VISIBLE);
			womanButton.setVisibility(View.INVISIBLE);
			playAgainView.setVisibility(View.VISIBLE);

			if (male) {
				manButton.setBackgroundDrawable(getScaledDrawable(R.drawable.jiugong_item_fenxiang_2));
			} else {
				manButton.setBackgroundDrawable(getScaledDrawable(R.drawable.jiugong_item_fenxiang_1));
			}

			manButton.setOnClickListener(new ShareClickListener(this));
		} else {
			manButton.setVisibility(View.INVISIBLE);
			womanButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears both end flags so updateButtons shows the choice buttons again, then restarts
	 * polling.
	 */
	public void reset() {
		finished = false;
		ended = false;
		updateButtons();
		startPolling();
	}

	/**
	 * Scales both axes by scaleX, so the image keeps its aspect ratio.
	 */
	public Drawable getScaledDrawable(int id) {
		Bitmap originalImage = BitmapFactory.decodeResource(getActivity().getResources(), id);
		return new BitmapDrawable(getActivity().getResources(),
				scaleBitmap(originalImage, scaleX, scaleX));
	}

	/**
	 * Filtered scale through a Matrix; e.g. a 100 by 80 bitmap with rates 1.5 and 1.5 becomes 150
	 * by 120.
	 */
	public Bitmap scaleBitmap(Bitmap originalImage, float widthScaleRate, float heightScaleRate)
	{
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(widthScaleRate, heightScaleRate);
		//设置缩放比例
		//产生缩放后的Bitmap对象
		Bitmap resizeBitmap = Bitmap.createBitmap(originalImage, 0, 0, width, height, matrix, true);
		return resizeBitmap;
	}

	/**
	 * Inflated without a parent and sized to fill, so callers add it to loadingParent themselves.
	 */
	protected void createLoadingView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		loadingView = inflater.inflate(R.layout.loading_view, null);
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Spins the whole grid about its centre; message 102 clears the grid's animation.
	 */
	final void animateGrid() {
		float centerX = gridView.getWidth() / 2.0f;
		float centerY = gridView.getHeight() / 2.0f;

		// Content Animation
		FlipAnimation rotateAnimation = new FlipAnimation(centerX, centerY, true);
		gridView.startAnimation(rotateAnimation);
	}

	/**
	 * The card's checked state is toggled before the animation starts, and the new face is drawn
	 * when FlipCallback redraws the adapter at halfway; fill-after keeps the end state once the
	 * animation stops.
	 */
	void flipItem(int index) {
		final GameCard item = (GameCard) adapter.getItem(index);
		final View itemView = gridView.getChildAt(index);

		flipping = true;

		float centerX = itemView.getWidth() / 2.0f;
		float centerY = itemView.getHeight() / 2.0f;

		FlipAnimation animition1 = new FlipAnimation(centerX, centerY, true);
		animition1.setListener(new FlipCallback(this));
		animition1.setFillAfter(true);

		item.setChecked(!item.isChecked());

		itemView.startAnimation(animition1);
	}

	/**
	 * Background loop posting message 100 every 1.5 s while running holds; while allItems is empty
	 * it only sleeps.
	 */
	class PollTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			while (running) {
				if (allItems != null && allItems.size() != 0) {
					handler.sendEmptyMessage(100);
				}
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		/**
		 * Runs on the main thread after the loop exits; onPollDone does nothing here.
		 */
		protected void onPostExecute(String token) {
			onPollDone(token);
		}

		protected void onPollDone(String token) {

		}
	}

	/**
	 * Game details filled in by message 3 of JiugongHandler from the data object's GName, GID,
	 * PackageName and DownLoadUrl.
	 */
	public class GameInfo {
		String gameName;
		int gameId;
		String packageName;
		String downloadUrl;

		public GameInfo(String gameName, int gameId, String packageName,
						String downloadUrl) {
			this.gameName = gameName;
			this.gameId = gameId;
			this.packageName = packageName;
			this.downloadUrl = downloadUrl;
		}

		public String getGameName() {
			return gameName;
		}

		public int getGameId() {
			return gameId;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}
	}

}
