/*
 * Stand-in for Umeng social's configuration (SocializeConfig), reached through the service's a():
 * the platforms and sign-on handlers the app sets up. No sign-on screen is ever started here, so
 * there is never a result for a handler.
 */
package com.umeng.socialize.bean;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.sso.UMWXHandler;
import com.umeng.socialize.sso.x;

public class SocializeConfig {

	/** setSsoHandler */
	public void d(x handler) {
	}

	/** supportQQPlatform */
	public void a(Activity activity, String url) {
	}

	public void r() {
	}

	public void u() {
	}

	public void w() {
	}

	/** supportWXPlatform */
	public UMWXHandler a(Context context, String appId, String url) {
		return new UMWXHandler();
	}

	/** supportWXCirclePlatform */
	public UMWXHandler b(Context context, String appId, String url) {
		return new UMWXHandler();
	}

	/** getSsoHandler: the handler waiting for this request's result; none is. */
	public x a(int requestCode) {
		return null;
	}
}
