/*
 * Stand-in for Umeng's update agent (UmengUpdateAgent; c is the same agent under its one-letter
 * name). Umeng's update service is not rebuilt: its stand-in is the stand-in server's host
 * update.umeng.example, whose check page answers data.json's "umengUpdate" record. A check asks
 * it on a worker thread and compares the record's versionCode with the installed app's; on the
 * main thread it tells the listener 0 with the record's version (e) when that is newer, 1 when
 * the app is up to date, or 3 when the service did not answer. A newer version found by a check
 * with auto popup on, or by forceUpdate, shows a plain dialog with its name and text whose
 * confirm opens its APK address (ACTION_VIEW), where Umeng's own dialog hands the download on.
 * The app's own update check (UpdateActivity) is apart from this.
 */
package com.umeng.update;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	static final int UPDATE = 0;
	static final int NO_UPDATE = 1;
	static final int NO_ANSWER = 3;

	/** Umeng's update check; stubs/hosts maps its host to the stand-in server. */
	static final String CHECK_URL = "http://update.umeng.example/check_update.jsp";

	private static d listener;
	private static boolean autoPopup = true;

	/** The listener that later checks tell their outcome. */
	public static void setUpdateListener(d updateListener) {
		listener = updateListener;
	}

	/** setUpdateOnlyWifi: there is no download to hold back. */
	public static void a(boolean onlyWifi) {
	}

	/** A switch of the update service; there is nothing here for it to switch. */
	public static void b(boolean value) {
	}

	/** setUpdateAutoPopup: whether a later update check shows its dialog for a newer version. */
	public static void c(boolean popup) {
		autoPopup = popup;
	}

	/** update: checks for an update. */
	public static void c(Context context) {
		check(context, autoPopup);
	}

	/** forceUpdate: checks for an update and shows the dialog for a newer version. */
	public static void b(Context context) {
		check(context, true);
	}

	private static void check(final Context context, final boolean popup) {
		final d current = listener;
		final int installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException missing) {
			throw new IllegalStateException(missing);
		}
		final Handler mainThread = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				e offered = null;
				int status = NO_UPDATE;
				try {
					JSONObject record = fetch();
					if (record.getInt("versionCode") > installed) {
						offered = new e(record);
						status = UPDATE;
					}
				} catch (Exception failure) {
					status = NO_ANSWER;
				}
				final int outcome = status;
				final e update = offered;
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						if (current != null) {
							current.a(outcome, update);
						}
						if (update != null && popup) {
							showDialog(context, update);
						}
					}
				});
			}
		}.start();
	}

	private static JSONObject fetch() throws Exception {
		InputStream in = new URL(CHECK_URL).openStream();
		try {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
	}

	/** The new version's name and text; confirming opens its APK address. */
	private static void showDialog(final Context context, final e update) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context).setTitle("发现新版本 " + update.version).setMessage(update.updateLog)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.path)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
