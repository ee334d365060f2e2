/*
 * Plain holder for a uid, an access token and an expiry. SessionStore.saveSession reads expiresIn
 * as seconds, but loadSession fills it with an absolute time in milliseconds.
 */
package com.talrinex.jiyouce.cc.login.tencent;

public class SessionInfo {

	private String uid;
	private String accessToken;
	private Long expiresIn;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public Long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(Long expiresIn) {
		this.expiresIn = expiresIn;
	}

}
