/*
 * Fetches update data on its own thread and posts message 1 only after every field is read; any
 * failure is only logged and no message is posted.
 */
package com.talrinex.jiyouce;

import org.json.JSONObject;

import com.talrinex.jiyouce.update.HttpUtil;

class UpdateCheckThread extends Thread {
	final UpdateActivity activity;

	UpdateCheckThread(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject json;
		try {
			json = HttpUtil
					.getJsonObject(
							"",
							"http://down.updates.example/app/android_update/app_update.jsp");
			// Fields take other keys' values: downloadUrl fills updateInfo, which the download
			// reads, and updateContent fills versionName, which UpdateHandler shows.
			activity.versionCodeNew = json.getInt("versionCode");
			activity.downloadUrl = json.getString("versionName");
			activity.updateInfo = json.getString("downloadUrl");
			activity.versionName = json.getString("updateContent");
			activity.apkUrl = json.getString("downloadLogo");
			activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
