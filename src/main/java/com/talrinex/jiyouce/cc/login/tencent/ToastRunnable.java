/*
 * Stores an activity and a message so that run() can show a short toast later, for example after
 * being posted to the UI thread. Each run() replaces the toast held in the static ToastUtil.toast
 * slot.
 */
package com.talrinex.jiyouce.cc.login.tencent;

import android.app.Activity;
import android.widget.Toast;

class ToastRunnable implements Runnable {

	private final String message;
	private final Activity activity;

	ToastRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		// Cancel the toast still showing before showing a new one
		if (ToastUtil.toast != null) {
			ToastUtil.toast.cancel();
			ToastUtil.toast = null;
		}
		ToastUtil.toast = Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT);
		ToastUtil.toast.show();
	}

}
