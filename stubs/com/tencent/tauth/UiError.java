/*
 * Stand-in for Tencent QQ's error report (com.tencent.tauth.UiError). The sign-in stand-in never
 * fails; a user-info request (com.tencent.connect.UserInfo) that cannot reach QQ's open API
 * reports one.
 */
package com.tencent.tauth;

public class UiError {
}
