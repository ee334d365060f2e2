/*
 * Holds the app id as a public, non-final static string that other code can read or replace.
 */
package com.talrinex.jiyouce.cc.login.tencent;

public class AppConfig {

	public static String APP_ID = "YOUR_APP_ID";
}
