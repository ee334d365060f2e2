/*
 * On a background thread, streams the updater's URL in 2048-byte blocks into the file that
 * ApkUpdater.apkPath names, and reports progress, completion or error to the updater's handler.
 */
package com.talrinex.jiyouce.update;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {
		final ApkUpdater updater;

		DownloadTask(ApkUpdater updater) {
			this.updater = updater;
		}

		public void run() {
			try {
				URL url = new URL(updater.url);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				InputStream is = null;
				FileOutputStream fos = null;
				try {
				int length = conn.getContentLength();
				is = conn.getInputStream();
				String destFile = ApkUpdater.apkPath;

				File file = new File(destFile);

				int count = 0;
				// openFileOutput writes into the files directory, the same place
				// ApkUpdater.apkPath points to, so installApk finds the file.
				fos = updater.context.openFileOutput(
						ApkUpdater.apkFileName, Context.MODE_WORLD_READABLE);
				byte[] buf = new byte[2048];
				do {
					int numread = is.read(buf);
					count += numread;
					// This is a percentage of the reported content length, e.g. 250000 of 1000000
					// bytes gives 25.
					updater.progress = (int) (((float) count / length) * 100);

					updater.handler.sendEmptyMessage(1);
					// read returns -1 at end of stream, which sends the finished code once and
					// leaves the loop; if the cancelled flag stops the loop instead, no finished
					// code is sent.
					if (numread <= 0) {
						updater.handler.sendEmptyMessage(2);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!updater.cancelled);
				} finally {
					// Closes the file, then the stream, then the connection, each even if the
					// previous close throws.
					try {
						if (fos != null) {
							fos.close();
						}
					} finally {
						try {
							if (is != null) {
								is.close();
							}
						} finally {
							conn.disconnect();
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				updater.handler.sendEmptyMessage(3);
			} catch (IOException e) {
				e.printStackTrace();
				updater.handler.sendEmptyMessage(3);
			}
		}
}
