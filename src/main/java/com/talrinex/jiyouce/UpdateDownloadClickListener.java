/*
 * Drives the download button with downloadedBytes as a state. At 0, a tap shows the progress bar,
 * starts progressTask on a new thread and moves the state to 1, so further taps are ignored. At 2,
 * a tap installs apkPath.
 */
package com.talrinex.jiyouce;

import android.view.View;

class UpdateDownloadClickListener implements View.OnClickListener {
	final UpdateHandler activity;

	UpdateDownloadClickListener(UpdateHandler activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (activity.activity.downloadedBytes) {
		case 0:
			activity.activity.progressBar.setVisibility(View.VISIBLE);
			new Thread(activity.activity.progressTask).start();
			activity.activity.downloadedBytes = 1;
			break;
		case 2:
			activity.activity.installApk(activity.activity.apkPath);
			break;
		}
	}
}
