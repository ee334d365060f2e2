/*
 * Update screen. initViews wires the back button and the swipe-to-close gesture, and fixes the APK
 * path inside the app's internal files directory. initData then starts UpdateCheckThread.
 * getVersionCode reads the installed version code, and installApk opens a stored APK with the
 * package installer.
 */
package com.talrinex.jiyouce;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public class UpdateActivity extends BaseActivity implements View.OnTouchListener {
	Context context;
	String downloadUrl;
	String versionName;
	String updateInfo;
	TextView titleView;
	TextView contentView;
	TextView installView;
	ProgressBar progressBar;
	String apkPath;
	String apkDir;
	String apkFileName;
	boolean downloading = false;
	int downloadedBytes = 0;
	int progress;
	int versionCodeNew;
	Handler handler = new UpdateHandler(this);
	String apkUrl;
	Runnable progressTask = new UpdateDownloadRunnable(this);

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b_2.a("UpdateActivity");
		com.umeng.a.b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b_2.b("UpdateActivity");
		com.umeng.a.b_2.a(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_update;
	}

	@Override
	protected void initViews() {
		findViewById(R.id.activity_update_back).setOnClickListener(
				new UpdateBackClickListener(this));
		titleView = (TextView) findViewById(R.id.activity_update_title);
		contentView = (TextView) findViewById(R.id.activity_update_content);
		installView = (TextView) findViewById(R.id.activity_update_install);
		progressBar = (ProgressBar) findViewById(R.id.activity_update_progressBar);

		installView.setText(R.string.update_hint);
		findViewById(R.id.activity_update_mainly).setOnTouchListener(this);
		context = this;
		// getFilesDir() plus "/" plus apkFileName gives a path ending in files/jiyouce.apk.
		apkDir = context.getFilesDir().getAbsolutePath() + "/";
		apkFileName = "jiyouce.apk";
		apkPath = apkDir + apkFileName;
	}

	@Override
	protected void initData() {
		new UpdateCheckThread(this).start();
	}

	float startX = 0.0f;

	/**
	 * Returning true also consumes ACTION_DOWN, which keeps the ACTION_UP of the same gesture
	 * coming to this listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A swipe to the right of more than 200 raw pixels closes the screen, as on HelpActivity.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			float endX = event.getRawX();
			// Example: down at x 100 and up at 350 is a move of 250, so the screen closes. Up at
			// 250 is a move of 150, so it stays.
			if (endX - startX > 200) {
				finish();
			}
			break;
		}
		return true;
	}

	/**
	 * Looks up this app's own package. The checked exception only arises if that lookup fails.
	 */
	final int getVersionCode() throws PackageManager.NameNotFoundException {
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	}

	final void installApk(final String apkPath) {
		File file = new File(apkPath);
		if (file.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(i);
		}
	}
}
