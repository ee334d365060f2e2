/*
 * Persists a session and a profile in one shared preferences file under fixed keys, and reads them
 * back. saveSession and saveProfile each write only their own keys, so either can change without
 * touching the other. clearAll removes both. Every method does nothing, or returns null, for a
 * null context. The loaders give empty strings or 0 for missing values, never null fields.
 */
package com.talrinex.jiyouce.cc.login.tencent;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {

	private static final String PREFS_NAME = "com_tx_sdk_android";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";
	private static final String KEY_NICKNAME = "nickname";
	private static final String KEY_GENDER = "gender";
	private static final String KEY_PIC_URL = "pic_url";

	public static void saveSession(Context context, SessionInfo session) {
		if (context == null || session == null) {
			return;
		}
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(KEY_UID, session.getUid());
		editor.putString(KEY_ACCESS_TOKEN, session.getAccessToken());
		// Stored as the absolute expiry time in milliseconds
		editor.putLong(KEY_EXPIRES_IN,
				System.currentTimeMillis() + session.getExpiresIn() * 1000);
		// For example, 7200 seconds saved at time T is stored as T + 7,200,000. A null expiresIn
		// has already thrown NullPointerException while unboxing above. commit writes
		// synchronously, and its result is not checked.
		editor.commit();
	}

	public static SessionInfo loadSession(Context context) {
		if (context == null) {
			return null;
		}

		SessionInfo session = new SessionInfo();
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_APPEND);
		// For a non-null context the loaded session is never null, even when nothing was saved. In
		// that case the uid and token are empty strings.
		session.setUid(sharedPrefs.getString(KEY_UID, ""));
		session.setAccessToken(sharedPrefs.getString(KEY_ACCESS_TOKEN, ""));
		// This is the absolute expiry in milliseconds, or 0 if nothing was saved, so compare it
		// with the current time rather than adding it.
		session.setExpiresIn(sharedPrefs.getLong(KEY_EXPIRES_IN, 0));
		return session;
	}

	public static void saveProfile(Context context, ProfileInfo info) {
		if (context == null || info == null) {
			return;
		}
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(KEY_NICKNAME, info.getNickname());
		editor.putString(KEY_GENDER, info.getGender());
		editor.putString(KEY_PIC_URL, info.getPicUrl());
		editor.commit();
	}

	public static ProfileInfo loadProfile(Context context) {
		if (context == null) {
			return null;
		}

		ProfileInfo info = new ProfileInfo();
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_APPEND);
		info.setNickname(sharedPrefs.getString(KEY_NICKNAME, ""));
		info.setGender(sharedPrefs.getString(KEY_GENDER, ""));
		info.setPicUrl(sharedPrefs.getString(KEY_PIC_URL, ""));
		return info;
	}

	public static void clearAll(Context context) {
		if (context == null) {
			return;
		}

		SharedPreferences sharedPrefs = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// clear() removes every key in this file, session and profile alike.
		editor.clear();
		editor.commit();
	}
}
