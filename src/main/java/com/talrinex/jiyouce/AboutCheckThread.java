package com.talrinex.jiyouce;

import com.talrinex.jiyouce.update.HttpUtil;

/**
 * Reads the newest version code from the update page, as UpdateCheckThread does for UpdateActivity,
 * and posts message 1 to the about screen's handler. A failure is only logged.
 */
class AboutCheckThread extends Thread {
	final AboutActivity activity;

	AboutCheckThread(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.versionCodeNew = HttpUtil.getJsonObject("",
					"http://down.updates.example/app/android_update/app_update.jsp").getInt("versionCode");
			activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
