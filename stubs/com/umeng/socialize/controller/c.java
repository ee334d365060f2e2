/*
 * Stand-in for Umeng social's service factory (UMServiceFactory) under its one-letter name: one
 * service a descriptor, shared by every caller that names it.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class c {

	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	/** getUMSocialService */
	public static synchronized UMSocialService a(String descriptor, a_2 requestType) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			services.put(descriptor, service);
		}
		return service;
	}
}
