/*
 * Updates the update screen from messages 1 to 4. Message 1 shows versionName and, if the
 * installed version code is below versionCodeNew, turns installView into a download button.
 * Message 2 shows progress. Message 3 installs apkPath and sets downloadedBytes to 2, so the next
 * tap installs again. Message 4 shows an error toast and resets the state to 0, so the next tap
 * downloads again.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class UpdateHandler extends Handler {
	final UpdateActivity activity;

	UpdateHandler(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				activity.contentView.setText(activity.versionName);

				final int versionCodeInt = activity.getVersionCode();
				if (versionCodeInt < activity.versionCodeNew) {
					activity.installView.setText(R.string.download);
					activity.installView
							.setOnClickListener(new UpdateDownloadClickListener(
									this));
				} else {
					activity.installView.setText(R.string.update_hint);
					activity.progressBar.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			activity.progressBar.setProgress(activity.progress);
			break;
		case 3:
			activity.installApk(activity.apkPath);

			activity.installView.setText(R.string.install);
			activity.downloadedBytes = 2;
			break;
		case 4:
			Toast.makeText(activity.getApplicationContext(), "出错了，请重试",
					Toast.LENGTH_LONG).show();
			activity.downloadedBytes = 0;
			activity.progressBar.setProgress(0);
			activity.progressBar.setVisibility(View.GONE);
			activity.installView.setText(R.string.download);
			break;
		}
	}
}
