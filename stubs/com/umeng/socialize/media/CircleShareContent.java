/*
 * Stand-in for Umeng social's share content for one platform (CircleShareContent).
 */
package com.umeng.socialize.media;

public class CircleShareContent extends BaseShareContent {
}
