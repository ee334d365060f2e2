/*
 * Forwards a string result from the request that AuthListener started. It reaches
 * QuickLoginActivity's messageHandler through the listener's activity field. The error callback
 * does nothing.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;

class UserInfoCallback implements com.sina.weibo.sdk.d.f {
    final AuthListener listener;

    UserInfoCallback(AuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(com.sina.weibo.sdk.c.c error) {
    }

    @Override
    public void a(String json) {
        // Message 2 carries the user info JSON
        Message msg = new Message();
        msg.what = 2;
        msg.obj = json;
        // When the activity has no handler, the result is dropped silently.
        if (listener.activity.messageHandler != null) {
            listener.activity.messageHandler.sendMessage(msg);
        }
    }

}
