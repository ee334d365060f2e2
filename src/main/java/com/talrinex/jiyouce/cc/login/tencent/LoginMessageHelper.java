package com.talrinex.jiyouce.cc.login.tencent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Helpers for the sign-in screens: a picture fetched from its address, and the Back key hiding
 * the login message still showing.
 */
public class LoginMessageHelper {

	/** Blocks until the picture is fetched; null when it cannot be had. Not for the UI thread. */
	public static Bitmap getBitmapFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void handleBackKey() {
		if (ToastUtil.toast != null) {
			ToastUtil.toast.cancel();
			ToastUtil.toast = null;
		}
	}
}
