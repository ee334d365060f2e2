/*
 * Stand-in for Umeng's analytics agent (MobclickAgent) under the one-letter name most callers
 * use; MobclickAgent is the same agent under its real name. Analytics is an outside service that
 * is not rebuilt: the calls are taken and nothing is recorded or sent.
 */
package com.umeng.a;

import android.content.Context;

import java.util.HashMap;

public class b_2 {

	/** onPageStart */
	public static void a(String page) {
	}

	/** onPageEnd */
	public static void b(String page) {
	}

	/** onPause */
	public static void a(Context context) {
	}

	/** onResume */
	public static void b(Context context) {
	}

	/** onEvent with attributes */
	public static void a(Context context, String eventId, HashMap<String, String> attributes) {
	}

	/** onEvent */
	public static void c(Context context, String eventId) {
	}

	/** openActivityDurationTrack */
	public static void c(boolean track) {
	}
}
