/*
 * Shows a list of promoted games and keeps its rows in step with download state. onCreate builds
 * ServerDao and the downloadManager object, opens a cursor with a content observer, and calls
 * initView, which requests the list as request 1033 and shows a loading view. onResume reopens the
 * cursor if it was closed and registers a receiver for the root-install broadcast. onPause closes
 * the cursor and unregisters both. The observer and the receiver only call notifyDataSetChanged,
 * so the rows are redrawn.
 */
package com.talrinex.jiyouce;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talrinex.jiyouce.adapter.PromoteGameListAdapter;
import com.talrinex.jiyouce.model.GameSummary;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.mozillaonline.providers.downloads.c;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PromoteGameListActivity extends Activity {
	Context context;
	int pageIndex = 1;
	int pageSize = 30;
	boolean hasMore = true;

	ListView listView;
	List<GameSummary> gameList;
	PromoteGameListAdapter gameAdapter;

	AppImageLoader callback;
	View loadingView;
	ViewGroup container;
	ServerDao requestManager;
	private int lastCount;
	protected SharedPreferences prefs;

	int totalCount;
	int pageCount;

	private c downloadManager;
	/**
	 * Built while the activity is constructed on the main thread, so its Handler uses the main
	 * looper and onChange runs there.
	 */
	private DownloadObserver observer = new DownloadObserver();
	private Cursor cursor;
	private int count = 0;
	BroadcastReceiver receiver = new DownloadStateReceiver();
	Handler handler = new PromoteGameListHandler(this);
	String title;

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b_2.a("ClassifyListFragment");

		// Redraw so the rows show anything that changed while the screen was paused.
		if (gameAdapter != null) {
			gameAdapter.notifyDataSetChanged();
		}

		// onPause closes the cursor, so here it is reopened and the observer registered again. On
		// the first resume, the cursor from onCreate is still open and is reused.
		if (cursor == null || cursor.isClosed()) {
			cursor = downloadManager.a(new c.b().a(true));
			cursor.registerContentObserver(observer);
		}

		// Registration failures are swallowed, and the receiver then never fires.
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talrinex.jiyouce.ROOT_INSTALL_COMPLETE");
			context.registerReceiver(receiver, filter);
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b_2.b("ClassifyListFragment");

		// The receiver is unregistered only when a cursor exists. Any exception here, such as
		// unregistering a receiver that is not registered, is ignored.
		try {
			if (cursor != null) {
				cursor.close();
				context.getContentResolver().unregisterContentObserver(observer);
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void finish() {
		// The exit animation is set right after super.finish, which is where
		// overridePendingTransition applies to the closing transition.
		super.finish();
		overridePendingTransition(R.anim.translate_null,
				R.anim.translate_from_center_to_bottom);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		requestManager = new ServerDao(context);
		prefs = context.getSharedPreferences("SHARE_PREFERENCES", Context.MODE_PRIVATE);

		downloadManager = new c(context.getContentResolver(),
				context.getPackageName());
		downloadManager.a(true);

		c.b query = new c.b().a(true);
		cursor = downloadManager.a(query);
		cursor.registerContentObserver(observer);

		setContentView(R.layout.activity_promote_gamelist);
		initView();
	}

	public void initView() {
		listView = (ListView) findViewById(R.id.fragment_classify_list_listview);

		gameList = new ArrayList<GameSummary>();
		gameAdapter = new PromoteGameListAdapter(context);
		listView.setAdapter(gameAdapter);

		// The request goes out before the loading view is added. Its reply arrives through handler
		// with code 1.
		loadGameList();

		listView.setOnItemClickListener(new PromoteGameItemClickListener(this));
		container = (ViewGroup) listView.getParent();

		createLoadingView();
		container.addView(loadingView);
		AnimationDrawable anim = (AnimationDrawable) loadingView
				.findViewById(R.id.loading_view_loading).getBackground();
		anim.start();
		findViewById(R.id.button1).setOnClickListener(
				new PromoteBackClickListener(this));
	}

	public void setCallback(AppImageLoader callback) {
		this.callback = callback;
	}

	/**
	 * Always asks for page 1 of 20 entries for UserID 0. The pageIndex and pageSize fields are not
	 * used here.
	 */
	final void loadGameList() {
		JSONObject paraObject = new JSONObject();
		try {
			paraObject.put("UserID", 0);
			paraObject.put("PageIndex", 1);
			paraObject.put("PageSize", 20);
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestManager.sendRequest(1033,
				"", 0, paraObject, handler, 1);
	}

	protected void createLoadingView() {
		// Inflating with a null root drops the XML root's layout params, so MATCH_PARENT in both
		// directions is set by hand.
		loadingView = LayoutInflater.from(context).inflate(
				R.layout.loading_view, null);
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 下载状态改变观察者 */
	private class DownloadObserver extends ContentObserver {
		public DownloadObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			try {
				// A refresh happens only while a cursor exists. Errors during it are ignored.
				if (cursor != null) {
					gameAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		}
	}

	/** root安装完成广播 */
	private class DownloadStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Only the root-install action leads to a refresh, and only while a cursor exists.
			if (intent.getAction().equals("com.talrinex.jiyouce.ROOT_INSTALL_COMPLETE")) {
				if (cursor != null) {
					gameAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
