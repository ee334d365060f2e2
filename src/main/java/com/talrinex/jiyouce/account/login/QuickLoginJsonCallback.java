/*
 * Handles a parsed QQ authorization JSON for QuickLoginActivity: posts it to messageHandler with
 * code 1, then starts fetching the QQ user's profile.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;

import org.json.JSONObject;

class QuickLoginJsonCallback extends QuickLoginActivity.QqAuthListener {

    final QuickLoginActivity activity;

    /**
     * Instantiates a new qQ callback.
     */
    QuickLoginJsonCallback(final QuickLoginActivity activity) {
        // QqAuthListener is an inner class of QuickLoginActivity, so this qualified call binds it
        // to the given activity.
        activity.super();
        this.activity = activity;
    }

    /**
     * 完成回调
     *
     * @param response the response
     */
    @Override
    protected void handleResponse(JSONObject response) {
        Message msg = new Message();
        msg.obj = response;
        msg.what = 1;
        activity.messageHandler.sendMessage(msg);
        // 获取个人信息
        activity.fetchQqUserInfo();
    }
}
