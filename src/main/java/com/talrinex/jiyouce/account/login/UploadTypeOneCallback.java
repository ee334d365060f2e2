/*
 * When the callback gets a string, it wraps it with the static userId and Type 1 into a JSON
 * object. It then sends that object through the activity's apiClient as request 1034, with the
 * activity's messageHandler and 11 as the last arguments. The error callback does nothing.
 */
package com.talrinex.jiyouce.account.login;

import org.json.JSONObject;

class UploadTypeOneCallback implements com.sina.weibo.sdk.d.f {
    final QuickLoginActivity activity;

    UploadTypeOneCallback(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.sina.weibo.sdk.c.c error) {
    }

    @Override
    public void a(String jsonStr) {
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the exception is only printed and the partly filled object is still
        // sent.
        try {
            jsonObject.put("UserID", QuickLoginActivity.userId);
            jsonObject.put("Type", 1);
            jsonObject.put("JsonStr", jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.apiClient.sendRequest(1034, "", 0, jsonObject,
                activity.messageHandler, 11);
    }
}
