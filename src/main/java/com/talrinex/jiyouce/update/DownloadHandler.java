/*
 * Runs on the thread that built its ApkUpdater and turns DownloadTask's codes into UI actions: 1
 * updates the bar, 2 dismisses the dialog and installs, and 3 dismisses the dialog, shows a toast
 * and exits.
 */
package com.talrinex.jiyouce.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadHandler extends Handler {
		final ApkUpdater updater;

		DownloadHandler(ApkUpdater updater) {
			this.updater = updater;
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下载进度
			case 1:
				if (this.updater.showProgress) {
					// The progress value was computed on the download thread; only this thread
					// touches the bar.
					this.updater.progressBar.setProgress(this.updater.progress);
				}
				break;
			// 下载完成
			case 2:
				if (this.updater.showProgress) {
					this.updater.progressDialog.dismiss();
				}
				this.updater.installApk();
				break;
			// 下载出错
			case 3:
				if (this.updater.showProgress) {
					this.updater.progressDialog.dismiss();
				}
				Toast.makeText(this.updater.context, "网络连接错误，请重试", Toast.LENGTH_LONG).show();
				System.exit(0);
				break;
			default:
				break;
			}
		}
}
