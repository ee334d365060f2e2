package com.talrinex.jiyouce.cc.login.weibo;

/**
 * Weibo's open API for the signed-in user: the user's profile, the user's tags and the users
 * Weibo suggests. Each request runs on its own thread; the listener hears the reply's text there,
 * or a Weibo exception.
 */
public class UserInfoRequest {

	static final String API_URL = "https://api.weibo.com/2/";

	final com.sina.weibo.sdk.a.a_2 token;

	public UserInfoRequest(com.sina.weibo.sdk.a.a_2 token) {
		this.token = token;
	}

	/** users/show: the profile (screen_name, gender, avatar_large) of the user uid. */
	public void requestUserInfo(long uid, com.sina.weibo.sdk.d.f listener) {
		new WeiboApiThread(this, "users/show.json?uid=" + uid, listener).start();
	}

	public void requestTags(long uid, com.sina.weibo.sdk.d.f listener) {
		new WeiboApiThread(this, "tags.json?uid=" + uid, listener).start();
	}

	public void requestSuggestions(long uid, com.sina.weibo.sdk.d.f listener) {
		new WeiboApiThread(this, "suggestions/users/hot.json?uid=" + uid, listener).start();
	}
}
