/*
 * Shows a game's screenshots and a strip of other games. onCreate scales sizes to the screen, and
 * onCreateView picks a layout by screen height, sets up both grids and sends two requests.
 * ScreenshotHandler handles both replies: reply 2 fills the game strip, and reply 1 yields the
 * screenshot URLs. ScreenshotLoadListener then loads the first image to choose the screenshot
 * column width and build the screenshot adapter. imageLoader is read in onCreateView, by the
 * handler, by the load listener and by the pager adapter.
 */
package com.talrinex.jiyouce;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrinex.jiyouce.adapter.GameListAdapter;
import com.talrinex.jiyouce.adapter.ImageOnlyAdapter;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.model.GameLink;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.update.NetworkType;

public class ScreenshotFragment extends Fragment {

	int gameId;
	LinearLayout screenLayout;
	int itemWidth = 80;
	/**
	 * Column width of the screenshot grid. ScreenshotLoadListener sets it from the first image;
	 * 150 is only the start value.
	 */
	int itemHeight = 150;
	/**
	 * Created in onCreateView and replaced by each reply tagged 1.
	 */
	List<String> picUrls;
	GridView screenGrid;
	GridView gameGrid;
	List<GameLink> gameList;
	/**
	 * Built only after the first screenshot loads, so it is null until then.
	 */
	ImageOnlyAdapter screenshotAdapter;
	GameListAdapter gameAdapter;
	SharedPreferences prefs;
	Context context;
	LinearLayout screenContainer;
	/**
	 * Spacing between game columns; columnSpacing separates screenshot columns. Both are scaled
	 * like itemWidth.
	 */
	int horizontalSpacing = 20;
	int columnSpacing = 2;
	AppImageLoader imageLoader;

	ServerDao requestClient;

	/**
	 * Display height in pixels, read in onCreate and used to pick the layout.
	 */
	int screenHeight;

	@Override
	public void setUserVisibleHint(boolean isVisible) {
		if (isVisible) {
			com.umeng.a.b_2.a("GameScreenshotFragment");
		} else {
			com.umeng.a.b_2.b("GameScreenshotFragment");
		}

		super.setUserVisibleHint(isVisible);
	}

	/**
	 * Handles reply 1 (screenshot URLs) and reply 2 (game list).
	 */
	Handler handler = new ScreenshotHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gameId = getArguments().getInt("GAMEID");

		requestClient = new ServerDao(this.getActivity());
		WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		// Example: a 720-pixel-wide display gives itemWidth 720 / 480 * 80 = 120,
		// horizontalSpacing 30 and columnSpacing 3.
		itemWidth = (int) (screenWidth / 480.0 * itemWidth);

		context = getActivity();

		horizontalSpacing = (int) (screenWidth / 480.0 * horizontalSpacing);
		columnSpacing = (int) (screenWidth / 480.0 * columnSpacing);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// Displays under 480 pixels tall get the _min layout.
		if (screenHeight < 480) {
			view = inflater.inflate(R.layout.fragment_game_screenshot_min,
					container, false);
		} else {
			view = inflater.inflate(R.layout.fragment_game_screenshot,
					container, false);
		}

		screenLayout = (LinearLayout) view
				.findViewById(R.id.fragment_game_screedshot_screenly);
		screenContainer = (LinearLayout) view
				.findViewById(R.id.fragment_game_screedshot_linearLayout1);
		gameList = new ArrayList<GameLink>();
		picUrls = new ArrayList<String>();

		prefs = this.getActivity().getSharedPreferences("SHARE_PREFERENCES", Context.MODE_PRIVATE);

		screenGrid = (GridView) view
				.findViewById(R.id.fragment_game_screedshot_screengrid);
		screenGrid.setNumColumns(GridView.AUTO_FIT);
		screenGrid.setGravity(Gravity.CENTER);
		screenGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// No adapter is set on the screenshot grid here; ScreenshotLoadListener attaches one
		// later.
		screenGrid.setOnItemClickListener(new ScreenshotItemClickListener(this));

		// Receives imageLoader as it is at this moment, so setImageLoader has to come first for
		// this adapter to get a loader.
		gameAdapter = new GameListAdapter(getActivity(), imageLoader);
		gameGrid = (GridView) view
				.findViewById(R.id.fragment_game_screedshot_gridview);
		gameGrid.setColumnWidth(itemWidth);

		gameGrid.setNumColumns(GridView.AUTO_FIT);
		gameGrid.setGravity(Gravity.CENTER);
		gameGrid.setHorizontalSpacing(horizontalSpacing);
		gameGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gameGrid.setAdapter(gameAdapter);
		gameGrid.setOnItemClickListener(new GameItemClickListener(this));

		JSONObject gameObj = new JSONObject();
		JSONObject screenshotObj = new JSONObject();

		try {

			gameObj.put("GID", gameId);
			screenshotObj.put("PageSize", 7);
			screenshotObj.put("PageIndex", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Request 1019 carries the page fields. Its reply, tagged 2, is parsed by
		// ScreenshotHandler as the game list.
		requestClient.sendRequest(1019, "", 0,
				screenshotObj, handler, 2);

		// With any network type other than 1, the screenshot request is sent only when the
		// "screenshot" preference is false, and that preference defaults to true.
		int in = NetworkType.getNetworkType(getActivity());
		if (in == 1) {

			// Request 1020 sends the game id. Its reply, tagged 1, carries the comma-separated
			// screenshot URLs.
			requestClient.sendRequest(1020, "", 0,
					gameObj, handler, 1);
		} else {
			boolean useNet = prefs.getBoolean("screenshot", true);
			if (!useNet) {
				requestClient.sendRequest(1020, "", 0,
						gameObj, handler, 1);
			}
		}
		int height = view.getHeight();

		return view;
	}

	/**
	 * Call this before onCreateView. The handler, the load listener and the pager adapter read
	 * this field too.
	 */
	public void setImageLoader(AppImageLoader loader) {
		imageLoader = loader;
	}

	/**
	 * Redraws screenLayout while a page scrolls. The null check covers calls made before
	 * onCreateView.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (screenLayout != null) {
				screenLayout.invalidate();
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/**
	 * Pages with one ImageView each, filled from the URL list through the outer fragment's
	 * imageLoader.
	 */
	public class ScreenshotPagerAdapter extends android.support.v4.view.PagerAdapter {

		List<String> urls;
		Context context;

		public ScreenshotPagerAdapter(List<String> urls, Context context) {
			this.urls = urls;
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the list it was given on each call, so later changes to that list change the
			// count.
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added to the container.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = null;
			view = (ImageView) LayoutInflater.from(context).inflate(
					R.layout.item_imageonly, null);

			imageLoader.displayImage(urls.get(position), view);
			container.addView(view);
			return view;
		}
	}

}
