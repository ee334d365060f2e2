/*
 * Stand-in for Umeng social's WeChat handler (UMWXHandler), as the configuration's WeChat calls
 * return it.
 */
package com.umeng.socialize.sso;

public class UMWXHandler {

	/** The title of what is shared to WeChat. */
	public void c(String title) {
	}

	/** The title of what is shared to WeChat's circle of friends. */
	public void d(String title) {
	}
}
