/*
 * Stand-in for one of Umeng social's platform sign-on handlers under its one-letter name, made
 * for an activity.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class b extends x {

	public b(Activity activity) {
	}
}
