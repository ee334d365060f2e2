/*
 * Stand-in for Tencent QQ's SDK entry (com.tencent.tauth.Tencent). QQ's sign-in is an outside
 * service that is not rebuilt: login completes at once, on the main thread, with an openid and
 * access token derived from the app id the caller created it with, so that the app's own steps
 * after sign-in run.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	/** How long a sign-in holds, in seconds. */
	static final long TOKEN_LIFETIME = 90L * 24 * 3600;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public String getAppId() {
		return appId;
	}

	/** Signs in; the listener hears a JSONObject with openid, access_token and expires_in. */
	public int login(Activity activity, String scope, final IUiListener listener) {
		String openId = String.format("%08X", ("qq/" + appId).hashCode());
		final JSONObject response = new JSONObject();
		try {
			response.put("openid", openId);
			response.put("access_token", String.format("%08X", (openId + appId).hashCode()));
			response.put("expires_in", TOKEN_LIFETIME);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}
}
