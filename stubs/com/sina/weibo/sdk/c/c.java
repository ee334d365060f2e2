/*
 * Stand-in for the Sina Weibo SDK's exception (WeiboException) under its one-letter name.
 */
package com.sina.weibo.sdk.c;

public class c extends Exception {
}
