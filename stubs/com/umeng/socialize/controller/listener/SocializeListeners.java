/*
 * Stand-in for Umeng social's listener interfaces (SocializeListeners): UMAuthListener hears a
 * sign-on to a platform, SocializeClientListener a request to the service.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;

public class SocializeListeners {

	public interface UMAuthListener {

		/** onError */
		void a(com.umeng.socialize.a.a_2 error, g platform);

		/** onComplete, with the sign-on's values (uid, access_secret, expires_in) */
		void a(Bundle values, g platform);

		void a(g platform);

		void b(g platform);
	}

	public interface SocializeClientListener {

		/** onStart */
		void a();

		/** onComplete */
		void a(int status, m entity);
	}
}
