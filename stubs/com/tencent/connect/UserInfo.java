/*
 * Stand-in for Tencent QQ's user-info request (com.tencent.connect.UserInfo), a sign-in service
 * that is not rebuilt: it asks QQ's open API (user/get_user_info) for the profile of the token's
 * openid on a worker thread, and the listener hears the reply's JSONObject, or an error, on the
 * main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	static final String API_URL = "https://graph.qq.com/user/get_user_info";

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Thread() {
			@Override
			public void run() {
				Object reply;
				try {
					InputStream in = new URL(API_URL + "?oauth_consumer_key=" + URLEncoder.encode(token.getAppId(), "UTF-8")
							+ "&access_token=" + URLEncoder.encode(token.getAccessToken(), "UTF-8")
							+ "&openid=" + URLEncoder.encode(token.getOpenId(), "UTF-8") + "&format=json").openStream();
					try {
						reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
					} finally {
						in.close();
					}
				} catch (Exception e) {
					reply = new UiError();
				}
				final Object result = reply;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result instanceof UiError) {
							listener.onError((UiError) result);
						} else {
							listener.onComplete(result);
						}
					}
				});
			}
		}.start();
	}
}
