/*
 * Stand-in for Umeng social's share content for one platform (BaseShareContent): the text,
 * title, target address and image to share there.
 */
package com.umeng.socialize.media;

public class BaseShareContent {

	/** setShareContent */
	public void e(String content) {
	}

	/** setTitle */
	public void a(String title) {
	}

	/** setTargetUrl */
	public void b(String url) {
	}

	/** setShareImage */
	public void a(UMImage image) {
	}
}
