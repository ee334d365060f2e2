/*
 * Models one file download split into byte ranges, each fetched by its own DownloadThread into one
 * shared file, with per-thread progress persisted through DownloadDao. The constructor runs
 * checkState to pick an initial status from the installed package, the stored records and the file
 * on disk. loadInfo either restores saved ranges or starts FileCreateThread to size the file and
 * build them; startDownload then starts one thread per range. Progress and status go to uiHandler
 * as Messages, while thread endings and sizing errors go to eventHandler. After the download,
 * installApp installs through a root shell or the system installer, and launchApp opens the
 * package.
 */
package com.talrinex.jiyouce.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadTask {
	/**
	 * Same value that ProgressHandler tests for; carries url in obj, new bytes in arg1 and rate in
	 * arg2.
	 */
	private static final int MSG_PROGRESS = 1;

	private static final int MSG_ERROR = 2;

	private static final int MSG_FINISHED = 3;

	/**
	 * Set from Content-Length by FileCreateThread, or summed from saved ranges by loadInfo.
	 */
	public int fileSize = 0;

	/**
	 * Added to by every DownloadThread while holding the lock on this task.
	 */
	public int completedSize = 0;

	/**
	 * One entry per byte range; stays null until loadInfo restores it or FileCreateThread builds
	 * it, and startDownload does nothing while it is null.
	 */
	List<DownloadInfo> threadInfos;

	String filePath;

	String url;

	int threadCount;

	Context context;

	Handler uiHandler;

	private boolean pending;

	String name;

	String iconUrl;

	String description;

	String packageName;

	/**
	 * 1 idle or reset, 2 threads running, 3 stop requested or failed; each DownloadThread polls
	 * for 3 after every read.
	 */
	int taskState = 1;

	/**
	 * what code for status messages, whose arg1 is the new status value.
	 */
	int updateMessageWhat = 1001;

	public int status;

	public DownloadTask(String url, String filePath, int threadCount,
			Context context, String name, String iconUrl, String description,
			boolean pending, String packageName) {
		this.url = url;
		this.filePath = filePath;
		this.threadCount = threadCount;
		this.name = name;
		this.iconUrl = iconUrl;
		this.description = description;
		this.pending = pending;
		this.packageName = packageName;
		this.context = context;
		// new Handler() binds to the constructing thread's Looper, so the task must be built on a
		// thread that has one. setUiHandler can redirect messages.
		uiHandler = new Handler();
		checkState(context);
	  
	}
	public boolean isPending() {
		return pending;
	}

	public void setContext(Context context) {
		this.context = context;
	
	}
	public String getPackageName() {
		return packageName;
	}
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public String getDescription() {
		return description;
	}
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setUiHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}

	/**
	 * In the branch where hasRecord is false and the file is missing, only the returned value
	 * becomes 0 and the status field is left as it was. In the branch where hasThreadRecords is
	 * false, loadInfo sees the same DAO answer and so restores saved ranges rather than starting
	 * file creation.
	 */
	public int checkState(Context context) {
		int _status = 3;
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (info != null) {
			status = 3;
		} else if (!hasRecord(url)) {
			pending = true;
			if (new File(filePath).exists()) {
				status = 3;
			} else {
				_status = 0;
				onFileCreated(name);
				resetState();
			}
		} else if (!hasThreadRecords(url)) {
			loadInfo();
			if (!new File(filePath).exists()) {
				_status = 0;
				deleteRecord(name);
				resetState();
			} else if (isDownloading()) {
				_status = 4;
				status =  _status;
			} else {
				_status = 1;
				status = _status;
			}
		} else {
			_status = 0;
			status = _status;
		}
		return _status;
	}
	/**
	 * Returns 0 when hasRecord is false. Otherwise it marks the task pending and returns 2 if the
	 * package is missing or 3 if it is installed.
	 */
	public int checkInstalled() {
		int _status = 0;
		if (hasRecord(url)) {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = null;
			try {
				info = pm.getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			pending = true;
			if (info == null) {
				_status = 2;
				status = _status;
			} else {
				status = 3;
				_status = 3;
			}
		}
		return _status;
	}
	public boolean isDownloading() {
		return taskState == 2;
	}
	/**
	 * Restore example: ranges 0–499 with 120 done and 500–999 with 80 done give fileSize 1000 and
	 * complete 200. The other branch works asynchronously: it returns the current fileSize,
	 * possibly 0, with complete 0, and the real size arrives later as a what 4 message on
	 * uiHandler.
	 */
	public LoadInfo loadInfo() {
		int fileSize = 0;
		int complete = 0;
		if (!hasThreadRecords(url)) {
			threadInfos = DownloadDao.getInstance(context).getDownloadInfos(url);
			for (DownloadInfo info : threadInfos) {
				complete += info.getCompleteSize();
				fileSize += info.getEndPos() - info.getStartPos() + 1;
			}
			completedSize = complete;
			this.fileSize = fileSize;
			Log.v("TAG", "not isFirst threadCount=" + threadInfos.size()
					+ " ,complete" + completedSize + " ,fileSize" + this.fileSize);
			return new LoadInfo(fileSize, complete, url);
		} else {
			Log.v("TAG", "isFirst");
			startFileCreation();
			return new LoadInfo(this.fileSize, 0, url);
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this also binds to the constructing
	 * thread's Looper.
	 */
	Handler eventHandler = new DownloadHandler(this);

	private void startFileCreation() {
		new FileCreateThread(this).start();
	}
	
	private boolean hasThreadRecords(String url){
		return DownloadDao.getInstance(context).isNotDownloading(url);
	}

	
	public void startDownload() {
		// anything but network type 1 asks the user first
		if(NetworkType.getNetworkType(context) != 1){
			new DialogHelper(context).showMessage(
					new DownloadCallback(this),
							context.getResources().getString(R.string.net_tip));
		}else if (threadInfos != null && taskState != 2) {
			taskState = 2;
			for (DownloadInfo info : threadInfos) {
				new DownloadThread(info.getThreadId(), info.getStartPos(),
						info.getEndPos(), info.getCompleteSize(), info.getUrl())
						.start();
			}
			Message message = Message.obtain();
			message.what = updateMessageWhat;
			status = 4;
			message.arg1 = status;
			uiHandler.sendMessage(message);
		}
	}
	
	private int updateCount;

	/**
	 * Counts ended DownloadThreads, one per what 1 on eventHandler; it runs on that handler's
	 * thread.
	 */
	public void onChunkFinished() {
		updateCount++;
		threadInfos.size();
	}

	/**
	 * Both preferences default to true, so with nothing stored a root install is tried first. If
	 * "install" is false, nothing happens.
	 */
	public void installApp() { 
		SharedPreferences appPreferences = context
				.getSharedPreferences("SHARE_PREFERENCES",
						Context.MODE_PRIVATE);
		if (appPreferences.getBoolean("install", true)) {
			if (appPreferences.getBoolean("root", true)) {
				new InstallThread(this).start();
			} else {
				openApkFile();
			}
		}
	}

	/**
	 * Returns silently if the file is missing. FLAG_ACTIVITY_NEW_TASK is required when the context
	 * is not an Activity.
	 */
	public void openApkFile() {
		File apkfile = new File(filePath);
		if (!apkfile.exists()) {
			return;
		}
		try {
			// 通过Intent安装APK文件
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false if exec or waitFor throws. The finally block has its own try because process
	 * is still null when exec throws.
	 */
	private boolean execCommand(String command) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				process.destroy();
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * getLaunchIntentForPackage returns null for a package without a launcher entry; the catch
	 * absorbs the resulting exception.
	 */
	public void launchApp() {
		try {
			Intent in = context.getPackageManager().getLaunchIntentForPackage(
					packageName);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Fetches the inclusive range startPos+downloaded..endPos and writes it at the same offset of
	 * the shared file, using the outer task's filePath, uiHandler and taskState.
	 */
	public class DownloadThread extends Thread {
		private int threadIndex;

		private int downloaded;

		private int startPos;

		private int endPos;

		private String url;

		/**
		 * Bytes read since the last progress message; sendProgress resets it to 0.
		 */
		private int chunkBytes = 0;

		public DownloadThread(int threadIndex, int startPos, int endPos,
				int downloaded, String url) {
			this.threadIndex = threadIndex;
			this.startPos = startPos;
			this.endPos = endPos;
			this.downloaded = downloaded;
			this.url = url;
		}

		// Reports the bytes read since startT (in seconds) and their rate, then starts a new chunk.
		private void sendProgress(long startT) {
			Message message = Message.obtain();
			message.what = MSG_PROGRESS;
			message.obj = url;
			message.arg1 = chunkBytes;
			int time = (int) ((System.currentTimeMillis() / 1000) - startT);
			// Time is counted in whole seconds, so under a second gives 0; clamping to 1 avoids
			// dividing by zero.
			if (time <= 0) {
				time = 1;
			}
			// Kilobits per second: 81920 bytes over 2 s gives 655360 / 2048 = 320.
			message.arg2 = (chunkBytes * 8) / (time * 1024); // kb
			uiHandler.sendMessage(message);
			chunkBytes = 0;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			InputStream input = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				// Example: startPos 500, downloaded 120 and endPos 999 give "bytes=620-999", and
				// the seek below puts the first byte at offset 620.
				conn.setRequestProperty("Range", "bytes=" + (startPos + downloaded)
						+ "-" + endPos);
				// "rwd" writes file content to storage synchronously on every write.
				raf = new RandomAccessFile(filePath, "rwd");
				raf.seek(startPos + downloaded);
				input = conn.getInputStream(); 
				byte[] buf = new byte[4096];
				int len = 0;
				long startT = 0;
				int i=0;
				startT = (System.currentTimeMillis() / 1000);
				while (true) {
					len = input.read(buf);
					if (len == -1) {
						break;
					}
					raf.write(buf, 0, len);
					// Several threads update this total, so the lock on the task serialises them.
					synchronized (DownloadTask.this) {
						completedSize += len;
					}
					downloaded += len;

					chunkBytes += len;
					// update progress
					if (i % 20 == 0) {
						// i is 0 on the first read, so a message goes out at once and then every
						// 20th read, at most 20 × 4096 = 81920 bytes apart.
						sendProgress(startT);
						startT = (System.currentTimeMillis() / 1000);
					}
					// a stopped task ends the loop
					if (taskState == 3) {
						break;
					}
					i++;
				}
				// Sends the remaining bytes so the per-tag totals in ProgressHandler can reach the
				// bar's exact maximum.
				if (chunkBytes > 0) {
					sendProgress(startT);
				}
			} catch (Exception e) {
				// Setting 3 also makes the other threads of this task leave their loops after
				// their next read. Status 1 is reported.
				taskState = 3;
				Message message = Message.obtain();
				message.what = updateMessageWhat;
				status = 1;
				message.arg1 = status;
				uiHandler.sendMessage(message);
				e.printStackTrace();
			} finally {
				try {
					if (input != null) {
						input.close();
					}
					if (raf != null) {
						raf.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
					// Saved in finally whether the thread finished, stopped or failed, so a later
					// loadInfo resumes from this count.
					DownloadDao.getInstance(context).updateCompleteSize(
							threadIndex, downloaded, url);
					// tells eventHandler that this thread has ended
					eventHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	public void stopDownload() {
		// Only sets the flag; each thread notices after its current read, so up to one more buffer
		// may be written. Status 1 is sent at once.
		taskState = 3;
		Message message = Message.obtain();
		message.what = updateMessageWhat;
		status = 1;
		message.arg1 = status;
		uiHandler.sendMessage(message);
	}

	public void resetState() {
		// Back to 1, so startDownload may spawn threads again.
		taskState = 1;
	}

	public void saveRecord() {
		DownloadDao.getInstance(context).saveDownloaded(filePath, url,
				iconUrl, name, description, packageName);
	}

	public boolean hasRecord(String url) {
		return DownloadDao.getInstance(context).isNotDownloaded(url);
	}

	public void deleteRecord(String name) {
		DownloadDao.getInstance(context).deleteDownloadInfo(name);
	}

	public void onFileCreated(String name) {

	}
}
