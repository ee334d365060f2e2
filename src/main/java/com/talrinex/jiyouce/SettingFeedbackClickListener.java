/*
 * On tap, sends request 1011 with Type 0 and HaveImage true, asking for the reply at
 * activity.handler as message 5, which SettingContentHandler turns into a share.
 */
package com.talrinex.jiyouce;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class SettingFeedbackClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingFeedbackClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		JSONObject params = new JSONObject();
		try {
			params.put("Type", 0);
			params.put("HaveImage", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.pageTracker.sendRequest(1011, "", 0, params, activity.handler, 5);
	}
}
