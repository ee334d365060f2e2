/*
 * Stand-in for Umeng social's share content for one platform (QZoneShareContent).
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
