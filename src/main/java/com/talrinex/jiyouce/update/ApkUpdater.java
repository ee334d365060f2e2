/*
 * Downloads an APK named by a URL into the app's files directory and opens it with the system
 * installer. The download starts at once when showProgress is true, or after the user accepts the
 * prompt from showUpdatePrompt. Either way showProgressDialog runs DownloadTask on a new thread,
 * which reports to DownloadHandler, and that handler dismisses the dialog and calls installApk.
 */
package com.talrinex.jiyouce.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import java.io.File;

public class ApkUpdater {
	Context context;
	String url;
	boolean showProgress;
	Dialog progressDialog;
	private Dialog promptDialog;
	/**
	 * These values match the literal codes 1 and 2 that DownloadTask sends and DownloadHandler
	 * handles; errors use 3.
	 */
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_FINISHED = 2;
	private Thread downloadThread;
	private String promptMessage = "有最新的软件包哦，亲快下载吧~";
	/**
	 * These paths are static, so the most recently built updater sets the path that DownloadTask
	 * and installApk read.
	 */
	private static String saveDir;
	ProgressBar progressBar;
	int progress;
	static String apkFileName;
	static String apkPath;
	boolean cancelled = false;
	/**
	 * The handler is created on the constructing thread, so that thread needs a Looper and
	 * receives every download message.
	 */
	Handler handler = new DownloadHandler(this);
	private Runnable downloadTask = new DownloadTask(this);

	public ApkUpdater(Context context, String url, boolean showProgress) {
		this.context = context;
		this.url = url;
		this.showProgress = showProgress;
		saveDir = context.getFilesDir().getAbsolutePath() + "/";
		// Takes the part after the last slash, e.g. a URL ending in /files/app.apk gives app.apk;
		// a URL without a slash is used whole.
		apkFileName = url.substring(url.lastIndexOf("/") + 1);
		apkPath = saveDir + apkFileName;
		if (showProgress) {
			showProgressDialog();
		}
	}

	public void showUpdatePrompt() {
		showPromptDialog();
	}

	private void showPromptDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setMessage(promptMessage);
		builder.setPositiveButton("下载", new PromptYesListener(this));
		builder.setNegativeButton("以后再说", new PromptNoListener(this));
		promptDialog = builder.create();
		promptDialog.show();
	}

	final void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		LayoutInflater inflater = LayoutInflater.from(context);
		// A horizontal bar whose default maximum of 100 matches the percentages DownloadTask
		// computes.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		builder.setView(progressBar);

		builder.setCancelable(false);
		this.progressDialog = builder.create();
		progressDialog.show();
		startDownload();
	}

	private void startDownload() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	final void installApk() {
		File apkFile = new File(apkPath);
		// If the download never produced the file, this returns without doing anything.
		if (!apkFile.exists())
			return;
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}
}
