/*
 * An activity that shows download rows from the activity_download layout and keeps two maps keyed
 * by the same tag: the DownloadTask for each row and the horizontal ProgressBar drawn under it.
 * ProgressHandler reads and clears both maps when a bar fills. addProgressBar creates a bar the
 * first time a tag is seen and seeds it from a LoadInfo, so resumed downloads start part-filled.
 */
package com.talrinex.jiyouce.download;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talrinex.jiyouce.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用ListView结合ProgressBar和Button实现下载
 */
public class DownloadActivity2 extends ListActivity {
	
	/**
	 * Handles what 1 progress messages on the main thread by advancing the bar whose tag is in
	 * msg.obj.
	 */
	private Handler progressHandler = new ProgressHandler(this);
	
	/**
	 * ProgressHandler calls tasks.get(tag) when a bar completes, so every tag with a bar needs an
	 * entry here too.
	 */
	Map<String,DownloadTask> tasks = new HashMap<String,DownloadTask>();
	
	Map<String,ProgressBar> progressBars = new HashMap<String,ProgressBar>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);

		initData();
	}

	private void initData() {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		DownloadDao downloadFileInfoInstance = new DownloadDao(getApplicationContext());
	}

	

	/**
	 * 点击开始下载
	 *
	 * @param v
	 */
	public void startDownload(View v) {
		LinearLayout layout = (LinearLayout) v.getParent();
	}

	/**
	 * A bar is built only once per tag. For example, LoadInfo(1000, 300, url) gives max 1000 and
	 * progress 300. It is added full width and 5 px tall to the clicked view's grandparent layout.
	 */
	private void addProgressBar(LoadInfo loadInfo,String tag,View v){
		ProgressBar pBar = progressBars.get(tag);
		if (pBar == null) {
			pBar = new ProgressBar(DownloadActivity2.this, null,
					android.R.attr.progressBarStyleHorizontal);
			pBar.setMax(loadInfo.getFileSize());
			// 设置为原来的完成度
			pBar.setProgress(loadInfo.getCompleteSize());

			progressBars.put(tag, pBar);

			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 5);
			((LinearLayout) ((LinearLayout) v.getParent()).getParent()).addView(pBar, p);
		}
	}
	
	public void pauseDownload(View v) {
		LinearLayout layout = (LinearLayout) v.getParent();
	}

	/**
	 * Ends with "/" so a file name can be appended directly.
	 */
	private static final String DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/";
	private static final String BASE_URL = "http://files.example:8020/apps/";
}
