/*
 * Stand-in for the Sina Weibo SDK's request listener (RequestListener) under its one-letter name:
 * hears the reply to a Weibo API request, or its failure.
 */
package com.sina.weibo.sdk.d;

public interface f {

	/** onComplete, with the reply's text */
	void a(String response);

	/** onWeiboException */
	void a(com.sina.weibo.sdk.c.c exception);
}
