package com.talrinex.jiyouce.update;

import android.os.Build;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrinex.jiyouce.server.ServerDao;

/**
 * Sends the device and system the app runs on (command 1001) when the app starts. The reply is
 * not read.
 */
public class SoftInfoUploader {

	public SoftInfoUploader(ServerDao serverDao) {
		JSONObject body = new JSONObject();
		try {
			body.put("UserID", serverDao.getUserId());
			body.put("Model", Build.MODEL);
			body.put("OsVersion", Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		serverDao.sendRequest(1001, "", 0, body, new Handler(), 1);
	}
}
