/*
 * Message 5, the reply code SettingFeedbackClickListener asks for, carries a JSON string whose
 * data.Content and data.ImageUrl are passed to shareText on a new ShareHelper stored in
 * activity.shareManager. A missing key or bad JSON is only logged, and nothing is shared.
 */
package com.talrinex.jiyouce;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.talrinex.jiyouce.update.ShareHelper;

class SettingContentHandler extends Handler {
	final SettingActivity activity;

	SettingContentHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			try {
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				jsonObject = jsonObject.getJSONObject("data");
				String content = jsonObject.getString("Content");
				String imageUrl = jsonObject.getString("ImageUrl");
				activity.shareManager = new ShareHelper(activity);
				activity.shareManager.shareText(content, imageUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
