/*
 * Stand-in for an outside SDK's entry class (com.a.b) that the loading screen starts with an app
 * id and key. The SDK is not rebuilt: the start is taken and nothing more happens.
 */
package com.a;

import android.content.Context;

public class b {

	public static void f(Context context, String appId, String appKey) {
	}
}
