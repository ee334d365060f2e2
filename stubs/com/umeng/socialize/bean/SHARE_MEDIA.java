/*
 * Stand-in for Umeng social's platforms under their real name: its constant is g's.
 */
package com.umeng.socialize.bean;

public final class SHARE_MEDIA {

	public static final g SINA = g.SINA;
}
