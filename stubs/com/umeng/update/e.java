/*
 * Stand-in for Umeng's update response (UpdateResponse): the newer version an update check
 * found, with what its dialog shows (name and text) and the address of its APK.
 */
package com.umeng.update;

import org.json.JSONException;
import org.json.JSONObject;

public class e {

	/** The version's name, e.g. 1.1. */
	public final String version;
	public final String updateLog;
	/** The APK's address. */
	public final String path;

	/** From the stand-in service's record (versionName, updateContent, downloadUrl). */
	e(JSONObject record) throws JSONException {
		version = record.getString("versionName");
		updateLog = record.getString("updateContent");
		path = record.getString("downloadUrl");
	}
}
