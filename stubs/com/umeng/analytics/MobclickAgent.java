/*
 * Stand-in for Umeng's analytics agent under its real name: the same agent as com.umeng.a.b_2
 * (whose one-letter members some callers use through this name), which records and sends
 * nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;

public class MobclickAgent extends com.umeng.a.b_2 {

	public static void onPageStart(String page) {
		a(page);
	}

	public static void onPageEnd(String page) {
		b(page);
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> attributes) {
		a(context, eventId, attributes);
	}
}
