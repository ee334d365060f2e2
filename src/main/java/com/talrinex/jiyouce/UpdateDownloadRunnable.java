/*
 * Downloads the update from activity.updateInfo into the private file apkFileName in 2048-byte
 * chunks, posting message 2 after each chunk. When the stream ends, the file is kept and message 3
 * is posted only if its manifest carries every signing certificate of this app. Otherwise the file
 * is deleted and message 4 is posted, as also happens on URL or I/O errors.
 */
package com.talrinex.jiyouce;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

class UpdateDownloadRunnable implements Runnable {
	final UpdateActivity activity;

	UpdateDownloadRunnable(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 下载文件
		try {
			URL url = new URL(activity.updateInfo);
			// 打开连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream in = null;
			FileOutputStream out = null;
			// Stays false when the loop is left through activity.downloading, so then no message 3
			// or 4 is sent and the partial file stays.
			boolean complete = false;
			try {
				conn.connect();
				// 获取总的大小
				int totalSize = conn.getContentLength();

				// 从输入流中读取文件
				in = conn.getInputStream();
				out = activity.context.openFileOutput(
						activity.apkFileName, Context.MODE_WORLD_READABLE);

				int downloadedSize = 0;
				byte[] buffer = new byte[2048];
				while (true) {
					int rc = in.read(buffer);
					// read gives -1 at the end of the stream; 0 is treated as the end too.
					if (rc <= 0) {
						complete = true;
						break;
					}
					downloadedSize += rc;
					// Content length is -1 when unknown, which leaves progress unchanged;
					// otherwise 51200 of 204800 bytes gives 25.
					if (totalSize > 0)
						activity.progress = (int) ((float) downloadedSize / (float) totalSize * 100.0f);
					activity.handler.sendEmptyMessage(2);
					out.write(buffer, 0, rc);
					if (activity.downloading)
						break;
				}
			} finally {
				// 关闭流
				try {
					if (out != null)
						out.close();
					if (in != null)
						in.close();
				} finally {
					// Runs even if closing a stream throws.
					conn.disconnect();
				}
			}

			if (complete) {
				File apk = activity.context
						.getFileStreamPath(activity.apkFileName);
				if (isSignedByThisApp(apk)) {
					activity.handler.sendEmptyMessage(3);
				} else {
					apk.delete();
					activity.handler.sendEmptyMessage(4);
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(4);
		} catch (IOException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(4);
		}
	}

	private boolean isSignedByThisApp(File apk) {
		JarFile jar = null;
		try {
			jar = new JarFile(apk);
			JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
			if (entry == null)
				return false;
			InputStream is = jar.getInputStream(entry);
			byte[] buf = new byte[2048];
			// The entry must be read to its end before getCertificates returns its signers; left
			// unread, it gives null.
			while (is.read(buf) != -1) {
			}
			is.close();
			Certificate[] certs = entry.getCertificates();
			Signature[] own = activity.context.getPackageManager()
					.getPackageInfo(activity.context.getPackageName(),
							PackageManager.GET_SIGNATURES).signatures;
			if (certs == null || own == null || own.length == 0)
				return false;
			// Each of this app's signatures must equal some manifest certificate byte for byte; an
			// unsigned entry, one missing match or any exception gives false.
			for (Signature s : own) {
				boolean found = false;
				for (Certificate c : certs) {
					if (Arrays.equals(s.toByteArray(), c.getEncoded()))
						found = true;
				}
				if (!found)
					return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (jar != null) {
				try {
					jar.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
