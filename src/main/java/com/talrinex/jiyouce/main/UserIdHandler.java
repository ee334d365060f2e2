/*
 * Receives the server's reply to ContentFragment.interimLogin and stores the returned user id.
 */
package com.talrinex.jiyouce.main;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class UserIdHandler extends Handler {
	final ContentFragment fragment;

	 UserIdHandler(ContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 9 matches REQUEST_USER_ID, and msg.obj must be a JSON string holding data.UserID. The id
		// is saved as both UserID and OldUserID. On a JSON error the trace is printed and nothing
		// is stored.
		if (msg.what == 9) {
			try {
				JSONObject jsobject = new JSONObject((String) msg.obj);
				ContentFragment.userId = jsobject.getJSONObject("data").getInt("UserID");
				fragment.userPrefs.putInt("UserID", ContentFragment.userId);
				fragment.userPrefs.putInt("OldUserID", ContentFragment.userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
};
