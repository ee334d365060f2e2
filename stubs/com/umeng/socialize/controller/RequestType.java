/*
 * Stand-in for Umeng social's request type under its real name: its constant is a_2's.
 */
package com.umeng.socialize.controller;

public final class RequestType {

	public static final a_2 SOCIAL = a_2.SOCIAL;
}
