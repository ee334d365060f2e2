/*
 * Fetches the update description as JSON on a background thread, copies its five fields into the
 * UpdateChecker, and then sends message 1 to the checker's handler.
 */
package com.talrinex.jiyouce.update;

import org.json.JSONObject;

class UpdateInfoThread extends Thread {
	final UpdateChecker updateChecker;

	UpdateInfoThread(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	public void run() {
		try {
			JSONObject jsonObject = HttpUtil
					.getJsonObject(
							"",
							"http://download.example/android_update/update.jsp");

			updateChecker.versionCode = jsonObject.getInt("versionCode");
			updateChecker.versionName = jsonObject.getString("versionName");
			updateChecker.downloadUrl = jsonObject.getString("downloadUrl");
			updateChecker.updateContent = jsonObject
					.getString("updateContent");
			updateChecker.downloadLogo = jsonObject.getString("downloadLogo");

			// Sent only after every field is set; a missing key or a failed fetch throws, the
			// error is printed, and no check follows.
			updateChecker.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
