package com.talrinex.jiyouce.cc.login.weibo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Weibo sign-in (uid and access token) in its own preferences file, as
 * cc.login.tencent.SessionStore keeps QQ's; logout clears it.
 */
public class SessionSaver {

	private static final String PREFS_NAME = "com_weibo_sdk_android";

	public static void saveToken(Context context, com.sina.weibo.sdk.a.a_2 token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.c());
		editor.putString("access_token", token.b());
		editor.commit();
	}

	public static void clear(Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
