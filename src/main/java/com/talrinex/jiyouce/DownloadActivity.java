package com.talrinex.jiyouce;

import android.view.View;
import android.widget.TextView;

import com.mozillaonline.providers.downloads.c;
import com.talrinex.jiyouce.adapter.DownloadAdapter;
import com.talrinex.jiyouce.adapter.DownloadAdapter2;
import com.talrinex.jiyouce.view.swipelistview.SwipeListView;

/**
 * Download manager screen, opened from the left menu: every download the download manager holds,
 * in a swipe list (a row swiped aside shows delete and detail), with the count as "(n)" beside the
 * title, an empty view when there is none, and "clean all" after a confirm. The rows follow the
 * downloads through the cursor, which requeries on each change of the download manager.
 */
public class DownloadActivity extends BaseActivity {
	c downloadManager;
	DownloadAdapter2 cursorAdapter;
	/**
	 * The list of the app's own downloader (download/), refreshed with the rows. Nothing in the
	 * app creates one of its DownloadTasks, so it holds none.
	 */
	DownloadAdapter downloadAdapter;
	SwipeListView swipeList;
	View emptyView;
	TextView countView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_download;
	}

	@Override
	protected void initViews() {
		swipeList = (SwipeListView) findViewById(android.R.id.list);
		emptyView = findViewById(R.id.activity_download_empty);
		countView = (TextView) findViewById(R.id.activity_download_count);
		findViewById(R.id.activity_download_back).setOnClickListener(
				new DownloadBackClickListener(this));
		findViewById(R.id.activity_download_clean).setOnClickListener(
				new DownloadCleanClickListener(this));
	}

	@Override
	protected void initData() {
		downloadManager = new c(getContentResolver(), getPackageName());
		downloadManager.a(true);
		cursorAdapter = new DownloadAdapter2(this, downloadManager.a(new c.b().a(true)), swipeList);
		downloadAdapter = new DownloadAdapter(this, swipeList);
		swipeList.setAdapter(cursorAdapter);
		DownloadSwipeListener swipeListener = new DownloadSwipeListener(this);
		swipeList.setSwipeListListener(swipeListener);
		swipeListener.refreshCount(new int[0]);
	}

	@Override
	protected void onDestroy() {
		cursorAdapter.changeCursor(null);
		super.onDestroy();
	}
}
