/*
 * Stand-in for Umeng's push agent (PushAgent). Umeng's push service is not rebuilt: it can be
 * enabled and disabled, and no message ever arrives.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
	}

	public void disable() {
	}

	/** Marks the app's start for push statistics; none are kept. */
	public void onAppStart() {
	}
}
