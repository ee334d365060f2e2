/*
 * Shows the games for one class id, or for a keyword when type is 3, page by page, either as a
 * ListView or as a grid inside a scroll view, chosen by the shared "listType" preference.
 * onCreateView builds both views, covers the scroll view's parent with a loading overlay and calls
 * loadData. The reply goes to ClassifyListHandler, which appends the page to items, sets footer
 * visibility and hasMore, and removes the overlay. Scroll listeners call loadData again near the
 * end. While the fragment is visible, a download observer and an install broadcast receiver
 * refresh both adapters.
 */
package com.talrinex.jiyouce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrinex.jiyouce.adapter.ClassifyListAdapter;
import com.talrinex.jiyouce.adapter.GameListAdapter3;
import com.talrinex.jiyouce.util.GameUtils;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.talrinex.jiyouce.view.MyScrollView;
import com.mozillaonline.providers.downloads.DownloadManager;
import com.mozillaonline.providers.downloads.Downloads;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyListFragment extends Fragment {

	/**
	 * pageIndex is 1-based and names the next page to request; loadData advances it right after
	 * sending, and the handler steps it back when that page fails.
	 */
	int pageIndex = 1, pageSize = 30;
	/**
	 * Holds every page loaded so far; both adapters are given this same list.
	 */
	List<GameListItem> items;
	String classId;
	ListView listView;
	ClassifyListAdapter listAdapter;
	GameListAdapter3 gridAdapter;
	GridView gridView;
	/**
	 * Written by LoadMoreScrollListener on each scroll and read when scrolling stops.
	 */
	int lastVisibleIndex = 0;
	View listFooter;
	RelativeLayout gridFooter;
	/**
	 * Read from the "TYPE" argument; 3 sends request 1018 with classId as the keyword and forces
	 * the list view; other values send request 1017 with the value as Type.
	 */
	int type;
	/**
	 * Cleared by the handler when a page returns fewer than pageSize games, which makes further
	 * loadData calls do nothing.
	 */
	boolean hasMore = true;
	int firstVisibleItem;
	/**
	 * Must be set through setLoadCallback before onCreateView, because both adapters take it when
	 * they are built there.
	 */
	AppImageLoader loadCallback;
	MyScrollView scrollView;
	ViewGroup parentView;
	/**
	 * Non-null only until the first reply; the handlers use this to tell the first page from later
	 * ones.
	 */
	View loadingView;
	int listType;
	protected SharedPreferences preferences;

	protected ServerDao statsHelper;
	private Cursor cursor;
	private DownloadManager downloadManager;
	private DownloadObserver downloadObserver = new DownloadObserver();
	BroadcastReceiver installReceiver = new InstallCompleteReceiver();
	/**
	 * Keeps the observer and receiver from being registered twice and lets onDestroy unregister
	 * only what was registered.
	 */
	private boolean observersRegistered;
	Handler handler = new ClassifyListHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ClassifyListFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ClassifyListFragment");
	}

	@Override
	public void onDestroyView() {
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Runs only when registration happened, since unregistering a receiver that was never
		// registered throws.
		if (observersRegistered) {
			getActivity().getContentResolver()
					.unregisterContentObserver(downloadObserver);
			getActivity().unregisterReceiver(installReceiver);
			observersRegistered = false;
		}
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Both adapters exist only after onCreateView, so an earlier call skips the refresh.
			if (listAdapter != null && gridAdapter != null) {
				listAdapter.notifyDataSetChanged();
				gridAdapter.notifyDataSetChanged();
			}
			try {
				// Registration errors are swallowed; when this runs before attach, registration
				// is repeated from onCreate.
				if (!observersRegistered) {
					getActivity().getContentResolver()
							.registerContentObserver(Downloads.CONTENT_URI, true, downloadObserver);
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.talrinex.jiyouce.ROOT_INSTALL_COMPLETE");
					getActivity().registerReceiver(installReceiver, filter);
					observersRegistered = true;
				}
			} catch (Exception e) {
			}
		} else {
			// Unregistering happens only when the cursor exists, that is, after onCreateView has
			// run.
			try {
				if (cursor != null) {
					cursor.close();
					getActivity().getContentResolver()
							.unregisterContentObserver(downloadObserver);
					getActivity().unregisterReceiver(installReceiver);
					observersRegistered = false;
				}
			} catch (Exception e) {
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must carry "CLASSID" and "TYPE"; a fragment made without arguments fails
		// here.
		classId = getArguments().getString("CLASSID");
		type = getArguments().getInt("TYPE");
		preferences = getActivity().getSharedPreferences(
				"SHARE_PREFERENCES", Context.MODE_PRIVATE);
		statsHelper = new ServerDao(getActivity());
		downloadManager = new DownloadManager(getActivity().getContentResolver(), getActivity()
				.getPackageName());
		downloadManager.setAccessAllDownloads(true);
		// Repeats the visible-hint work, because an earlier call may have failed before the
		// fragment had an activity.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_classify_list, container, false);
		// The cursor covers only downloads shown in the downloads UI, and the observer registered
		// on it fires when they change.
		DownloadManager.Query query = new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true);
		cursor = downloadManager.query(query);
		cursor.registerContentObserver(downloadObserver);
		gridView = (GridView) view
				.findViewById(R.id.fragment_classify_list_gridview);
		listView = (ListView) view
				.findViewById(R.id.fragment_classify_list_listview);
		scrollView = (MyScrollView) view
				.findViewById(R.id.fragment_classify_list_scrollView);
		gridFooter = (RelativeLayout) view
				.findViewById(R.id.fragment_classify_list_gridview_footer);
		listFooter = getActivity().getLayoutInflater().inflate(
				R.layout.footer_commentlist, null);
		// The footer is added before setAdapter, which ListView requires on older Android
		// versions.
		listView.addFooterView(listFooter);
		listFooter.setVisibility(View.INVISIBLE);
		applyListType();
		// Runs after applyListType, so keyword results always use the list whatever the preference
		// says.
		if (type == 3) {
			listView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
		items = new ArrayList<GameListItem>();
		listAdapter = new ClassifyListAdapter(getActivity(), loadCallback);
		gridAdapter = new GameListAdapter3(getActivity(), loadCallback);
		gridView.setAdapter(gridAdapter);
		listView.setAdapter(listAdapter);
		// The first request is sent while the views are built; the later lines set up paging for
		// the following pages.
		loadData();
		listView.setOnItemClickListener(new ClassifyGameClickListener(
				this));
		listView.setOnScrollListener(new LoadMoreScrollListener(
				this));
		// Below API level 9 the end of scrolling is detected from touches; newer versions use
		// MyScrollView's bottom callback.
		if (Build.VERSION.SDK_INT < 9) {
			scrollView
					.setOnTouchListener(new ScrollBottomTouchListener(
							this));
		} else {
			scrollView
					.setOnScrollToBottomLintener(new ScrollBottomListener(
							this));
		}
		// The overlay is added to the scroll view's parent so it covers the content; the handler
		// removes it from this same parent.
		this.parentView = ((ViewGroup) this.scrollView.getParent());
		createLoadingView();
		parentView.addView(loadingView);
		AnimationDrawable localAnimationDrawable = (AnimationDrawable) loadingView
				.findViewById(R.id.loading_view_loading).getBackground();
		// The spinner is a frame animation on the loading layout's background and must be started
		// by hand.
		localAnimationDrawable.start();
		return view;
	}

	/**
	 * Preference 0 shows the list and hides the grid; any other value does the opposite. The slide
	 * animations are attached to both views. LayoutToggleListener calls this again after it flips
	 * the preference.
	 */
	public void applyListType() {
		listType = preferences.getInt("listType", 0);
		if (listType == 0) {
			Animation scrollAnim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.translate_from_center_to_right);
			Animation listAnim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.translate_from_left_to_center);
			this.scrollView.setAnimation(scrollAnim);
			this.listView.setAnimation(listAnim);
			this.listView.setVisibility(View.VISIBLE);
			this.scrollView.setVisibility(View.GONE);
		} else {
			Animation scrollAnim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.translate_from_right_to_center);
			Animation listAnim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.translate_from_center_to_left);
			this.scrollView.setAnimation(scrollAnim);
			this.listView.setAnimation(listAnim);
			this.listView.setVisibility(View.GONE);
			this.scrollView.setVisibility(View.VISIBLE);
		}
	}

	protected void createLoadingView() {
		loadingView = LayoutInflater.from(getActivity()).inflate(
				R.layout.loading_view, null);
		loadingView
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setLoadCallback(AppImageLoader imageLoader) {
		loadCallback = imageLoader;
	}

	/**
	 * Does nothing once hasMore is false. pageIndex moves on as soon as the request is sent,
	 * before any reply, so the handler steps it back when that page fails. Example: page 1 is
	 * sent, pageIndex becomes 2, and a failure returns it to 1.
	 */
	final void loadData() {
		if (type == 3) {
			if (hasMore) {
				JSONObject params = new JSONObject();

				// A failure while filling params is only logged, and the request is still sent
				// with whatever was filled in.
				try {
					params.put("Keyword", classId);
					params.put("PageSize", pageSize);
					params.put("PageIndex", pageIndex);
					params.put("IsClick", true);
					params.put("Imsi", GameUtils.getSubscriberId2(getActivity()) + "");
					WifiManager wifiManager = (WifiManager) getActivity()
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					params.put("Mac", wifiInfo.getMacAddress() + "");
					params.put("UserID", statsHelper.getUserId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both branches pass the handler with what 1, so the reply reaches
				// ClassifyListHandler's case 1.
				statsHelper.sendRequest(1018, "", 0,
						params, handler, 1);
				pageIndex++;
			}
		} else {
			if (hasMore) {
				JSONObject params = new JSONObject();
				try {
					params.put("TagStrs", classId);
					params.put("PageSize", pageSize);
					params.put("PageIndex", pageIndex);
					params.put("Type", type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				statsHelper.sendRequest(1017, "", 0,
						params, handler, 1);
				pageIndex++;
			}
		}
	}

	/**
	 * Refreshes both adapters when the install-complete broadcast arrives, so item states redraw.
	 */
	private class InstallCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.talrinex.jiyouce.ROOT_INSTALL_COMPLETE")) {
				// The cursor check stands in for "views exist", because the adapters are created
				// in the same onCreateView.
				if (cursor != null) {
					listAdapter.notifyDataSetChanged();
					gridAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * The Handler is made on the thread that builds the fragment, so onChange runs on that
	 * thread's looper.
	 */
	private class DownloadObserver extends ContentObserver {

		public DownloadObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			// Errors while refreshing are ignored so a change notification cannot crash the
			// screen.
			try {
				if (cursor != null) {
					listAdapter.notifyDataSetChanged();
					gridAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		}
	}
}
