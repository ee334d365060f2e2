/*
 * Stand-in for Umeng social's share content for one platform (RenrenShareContent).
 */
package com.umeng.socialize.media;

public class RenrenShareContent extends BaseShareContent {
}
