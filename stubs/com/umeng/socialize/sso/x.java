/*
 * Stand-in for Umeng social's sign-on handler (UMSsoHandler) under its one-letter name.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class x {

	/** authorizeCallBack: hands on a sign-on screen's result. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
