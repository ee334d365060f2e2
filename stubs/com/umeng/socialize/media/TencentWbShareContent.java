/*
 * Stand-in for Umeng social's share content for one platform (TencentWbShareContent).
 */
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
