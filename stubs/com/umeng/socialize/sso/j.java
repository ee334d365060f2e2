/*
 * Stand-in for one of Umeng social's platform sign-on handlers under its one-letter name.
 */
package com.umeng.socialize.sso;

public class j extends x {
}
