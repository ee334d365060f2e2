/*
 * Stand-in for Tencent QQ's session token (com.tencent.connect.auth.QQToken): the app id, and
 * the openid and access token of the sign-in.
 */
package com.tencent.connect.auth;

public class QQToken {

	private final String appId, openId, accessToken;

	public QQToken(String appId, String openId, String accessToken) {
		this.appId = appId;
		this.openId = openId;
		this.accessToken = accessToken;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
