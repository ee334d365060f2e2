/*
 * Does the same as UploadTypeOneCallback, except that Type is 2 and the last sendRequest argument
 * is 12. A received string is sent to apiClient as request 1034 together with the static userId.
 * Errors are ignored.
 */
package com.talrinex.jiyouce.account.login;

import org.json.JSONObject;

class UploadTypeTwoCallback implements com.sina.weibo.sdk.d.f {
    final QuickLoginActivity activity;

    UploadTypeTwoCallback(QuickLoginActivity activity)

    {
        this.activity = activity;
    }

    @Override
    public void a(com.sina.weibo.sdk.c.c error) {
    }

    @Override
    public void a(String jsonStr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserID", QuickLoginActivity.userId);
            jsonObject.put("Type", 2);
            jsonObject.put("JsonStr", jsonStr);
        } catch (Exception e) {
            // A failed put is only printed, and the request still goes out with whatever fields
            // were set.
            e.printStackTrace();
        }
        activity.apiClient.sendRequest(1034, "", 0, jsonObject,
                activity.messageHandler, 12);
    }

}
