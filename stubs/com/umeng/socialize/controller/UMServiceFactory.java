/*
 * Stand-in for Umeng social's service factory under its real name: the same factory as c.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory extends c {

	public static UMSocialService getUMSocialService(String descriptor, a_2 requestType) {
		return a(descriptor, requestType);
	}
}
