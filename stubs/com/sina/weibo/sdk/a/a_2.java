/*
 * Stand-in for the Sina Weibo SDK's access token (Oauth2AccessToken) under its one-letter name:
 * a token read from a sign-in's values.
 */
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public class a_2 {

	private final String token;
	private final String uid;
	/** When the token runs out (ms since the epoch), or 0 when it does not. */
	private final long expiresAt;

	private a_2(String token, String uid, long expiresAt) {
		this.token = token;
		this.uid = uid;
		this.expiresAt = expiresAt;
	}

	/** parseAccessToken: from access_token, uid and expires_in (seconds from now). */
	public static a_2 a(Bundle values) {
		long expiresIn = 0;
		try {
			expiresIn = Long.parseLong(values.getString("expires_in"));
		} catch (NumberFormatException e) {
		}
		return new a_2(values.getString("access_token"), values.getString("uid"),
				expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000);
	}

	/** isSessionValid: there is a token, and it has not run out. */
	public boolean a() {
		return token != null && token.length() > 0 && (expiresAt == 0 || System.currentTimeMillis() < expiresAt);
	}

	/** getToken */
	public String b() {
		return token;
	}

	/** getUid */
	public String c() {
		return uid;
	}
}
