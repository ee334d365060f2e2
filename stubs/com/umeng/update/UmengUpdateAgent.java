/*
 * Stand-in for Umeng's update agent (UmengUpdateAgent; c is the same agent under its one-letter
 * name). Umeng's update service is not rebuilt: a check finds no update and tells the listener
 * so (status 1) on the main thread; it never offers one. The app's own update check
 * (UpdateActivity) is apart from this.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	static final int NO_UPDATE = 1;

	private static d listener;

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

	/** setUpdateAutoPopup: no update is found, so there is nothing to pop up. */
	public static void c(boolean autoPopup) {
	}

	/** update: checks for an update. */
	public static void c(Context context) {
		check();
	}

	/** forceUpdate: checks for an update at once. */
	public static void b(Context context) {
		check();
	}

	private static void check() {
		final d current = listener;
		if (current != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					current.a(NO_UPDATE, null);
				}
			});
		}
	}
}
