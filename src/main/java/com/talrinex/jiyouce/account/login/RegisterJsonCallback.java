/*
 * Handles a parsed QQ authorization JSON for LoginActivity: posts it with code 1, which
 * RegisterHandler passes to handleQqLoginResult, and then requests the QQ user's profile.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;

import org.json.JSONObject;

class RegisterJsonCallback extends LoginActivity.QqAuthListener {

    final LoginActivity activity;

    RegisterJsonCallback(final LoginActivity activity) {
        // The superclass needs an enclosing LoginActivity, supplied by this qualified call.
        activity.super();
        this.activity = activity;
    }


    @Override
    protected void handleResponse(JSONObject info) {
        Message msg = new Message();
        msg.obj = info;
        msg.what = 1;
        activity.messageHandler.sendMessage(msg);
        // 获取个人信息
        activity.fetchQqUserInfo();
    }


}
