/*
 * Stand-in for Umeng social's share content for one platform (QQShareContent).
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
