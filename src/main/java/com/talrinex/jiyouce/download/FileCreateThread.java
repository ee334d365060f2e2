/*
 * Sizes a new download on a background thread and lays out its byte ranges. It reads
 * Content-Length, creates the file and sets its length, then splits it into threadCount ranges
 * that are saved through DownloadDao and stored on task.threadInfos. Success is sent to uiHandler
 * as what 4 with the size in arg1. An unknown size or any exception sends what 2 to eventHandler,
 * deletes the task's record and resets its state.
 */
package com.talrinex.jiyouce.download;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

class FileCreateThread extends Thread {
		
		final DownloadTask task;
		
		FileCreateThread(DownloadTask dTask) {
			task = dTask;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				URL url2 = new URL(task.url);
				conn = (HttpURLConnection) url2.openConnection(); 
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				// Asks for an uncompressed body so the reported length matches the bytes written
				// to disk.
				conn.setRequestProperty("Accept-Encoding", "identity");
				task.fileSize = conn.getContentLength();
				// getContentLength returns -1 when the length is unknown; any size below 1 takes
				// the failure branch.
				if (task.fileSize >= 1) {
					File f = new File(task.filePath);
					if(!f.exists())
						f.createNewFile();
					RandomAccessFile randomAccessFile = new RandomAccessFile(f, "rwd");
					Log.v("", "文件大小:" + task.fileSize + ",url=" + task.url);
					try {
						// Setting the full length up front lets each thread seek straight to its
						// own region.
						randomAccessFile.setLength(task.fileSize);
					} finally {
						randomAccessFile.close();
					}
					conn.disconnect();
					// Example: 1000 bytes and 3 threads give range 333 and the ranges 0–332,
					// 333–665 and 666–999. A threadCount of 0 throws ArithmeticException and takes
					// the catch path.
					int range = task.fileSize / task.threadCount;
					task.threadInfos = new ArrayList<DownloadInfo>();
					for (int i = 0; i < task.threadCount; i++) {
						// The last thread also takes the bytes left over by the division.
						DownloadInfo info = new DownloadInfo(i, i * range, i == task.threadCount - 1
								? task.fileSize - 1 : (i + 1) * range - 1, 0, task.filePath, task.url,task.name,task.iconUrl,task.description,task.packageName);
						task.threadInfos.add(info); 
					}
					DownloadDao.getInstance(task.context).saveDownloadInfos(task.threadInfos);
					// Fresh ranges all start at 0 completed bytes.
					task.completedSize = 0;
					Message message = Message.obtain();
					message.what =4;
					message.arg1 = task.fileSize;
					task.uiHandler.sendMessage(message);
					Log.v("", "文件创建成功：filzeSize=" + task.fileSize);
					
				} else {
					task.eventHandler.sendEmptyMessage(2);
					task.deleteRecord(task.name);
					task.resetState();
					Log.v("", "文件大小获取失败,url=" + task.url);
				}
			} catch (Exception e) {
				e.printStackTrace();
				task.eventHandler.sendEmptyMessage(2);
				task.deleteRecord(task.name);
				task.resetState();
				Log.v("", "创建文件失败,url=" + task.url);
			} finally {
				if (conn != null)
					conn.disconnect();
			}
		}
	}
