/*
 * Stand-in for Tencent QQ's error report (com.tencent.tauth.UiError). The sign-in stand-in never
 * fails, so none is ever made.
 */
package com.tencent.tauth;

public class UiError {
}
