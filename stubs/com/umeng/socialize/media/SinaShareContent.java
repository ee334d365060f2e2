/*
 * Stand-in for Umeng social's share content for one platform (SinaShareContent), made with its
 * image.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent(UMImage image) {
		a(image);
	}
}
