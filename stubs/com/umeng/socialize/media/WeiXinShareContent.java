/*
 * Stand-in for Umeng social's share content for one platform (WeiXinShareContent).
 */
package com.umeng.socialize.media;

public class WeiXinShareContent extends BaseShareContent {
}
