/*
 * Stand-in for Umeng social's service (UMSocialService): sharing and sign-on through social
 * platforms, outside services that are not rebuilt. What is set to share goes nowhere, and
 * opening the share board opens nothing. Signing on to a platform completes at once, on the main
 * thread, with a uid and token derived from this service's descriptor and the platform; removing
 * a sign-on completes the same way (status 200).
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	static final int OK = 200;
	/** How long a sign-on holds, in seconds. */
	static final long TOKEN_LIFETIME = 30L * 24 * 3600;

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private final Handler mainThread = new Handler(Looper.getMainLooper());

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	/** getConfig */
	public SocializeConfig a() {
		return config;
	}

	/** setAppWebSite */
	public void a(g platform, String url) {
	}

	/** setShareContent */
	public void a(String content) {
	}

	/** setShareMedia */
	public void a(UMImage image) {
	}

	/** setShareMedia, for one platform */
	public void a(BaseShareContent content) {
	}

	/** The address the shared text links to. */
	public void d(String url) {
	}

	/** openShare: no share board opens, and nothing leaves the device. */
	public void a(Activity activity, boolean forceShowBoard) {
	}

	/** doOauthVerify: signs on to the platform; the listener hears the uid, token and lifetime. */
	public void a(Context context, final g platform, final SocializeListeners.UMAuthListener listener) {
		long uid = Math.abs((long) (descriptor + "/" + platform).hashCode());
		final Bundle values = new Bundle();
		values.putString("uid", String.valueOf(uid));
		values.putString("access_secret", Integer.toHexString((uid + descriptor).hashCode()));
		values.putString("expires_in", String.valueOf(TOKEN_LIFETIME));
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				listener.a(values, platform);
			}
		});
	}

	/** deleteOauth: removes the sign-on to the platform. */
	public void b(Context context, g platform, final SocializeListeners.SocializeClientListener listener) {
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				listener.a();
				listener.a(OK, new m());
			}
		});
	}
}
