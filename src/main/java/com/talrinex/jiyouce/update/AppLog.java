package com.talrinex.jiyouce.update;

import android.util.Log;

import com.talrinex.jiyouce.BuildFlags;

public class AppLog {

	/**
	 * Debug output, written only in builds with BuildFlags.DEBUG.
	 */
	public static void debug2(String tag, String msg) {
		if (BuildFlags.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
