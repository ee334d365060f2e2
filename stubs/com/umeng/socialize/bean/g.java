/*
 * Stand-in for Umeng social's platforms (SHARE_MEDIA) under their one-letter name: the platforms
 * the code names.
 */
package com.umeng.socialize.bean;

public enum g {
	RENREN, QZONE, SINA
}
