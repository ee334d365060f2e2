/*
 * Checks for a newer app version: the constructor starts UpdateInfoThread, which fills the version
 * fields from the server and signals the handler, which compares them with getVersionCode.
 */
package com.talrinex.jiyouce.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

public class UpdateChecker {
	/**
	 * The handler is bound to the constructing thread, which therefore needs a Looper.
	 */
	Handler handler = new UpdateCheckHandler(this);
	String updateContent;
	String downloadUrl;
	String downloadLogo;
	int versionCode;
	String versionName;
	Context context;

	public UpdateChecker(Context context) {
		new UpdateInfoThread(this).start();
		this.context = context;
	}

	/**
	 * Reads the versionCode of this installed package from the PackageManager.
	 */
	final int getVersionCode() throws PackageManager.NameNotFoundException {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);

		return packInfo.versionCode;
	}
}
