package com.talrinex.jiyouce.cc.login.weibo;

import com.talrinex.jiyouce.update.HttpUtil;

/**
 * One request to Weibo's open API with the request's access token; the reply's text goes to the
 * listener, and any failure as a Weibo exception.
 */
class WeiboApiThread extends Thread {

	final UserInfoRequest request;
	private final String path;
	private final com.sina.weibo.sdk.d.f listener;

	WeiboApiThread(UserInfoRequest request, String path, com.sina.weibo.sdk.d.f listener) {
		this.request = request;
		this.path = path;
		this.listener = listener;
	}

	@Override
	public void run() {
		String reply;
		try {
			reply = HttpUtil.getJsonObject("&access_token=" + request.token.b(), UserInfoRequest.API_URL + path)
					.toString();
		} catch (Exception e) {
			listener.a(new com.sina.weibo.sdk.c.c());
			return;
		}
		listener.a(reply);
	}
}
