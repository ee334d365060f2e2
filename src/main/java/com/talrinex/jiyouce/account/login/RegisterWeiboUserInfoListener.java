/*
 * Weibo request listener that reaches LoginActivity through a RegisterAuthListener. A failure
 * shows the error text in a short toast. A success posts the response string with code 2, which
 * RegisterHandler hands to handleWeiboUserInfo.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;
import android.widget.Toast;

class RegisterWeiboUserInfoListener implements com.sina.weibo.sdk.d.f {


    final com.talrinex.jiyouce.account.login.RegisterAuthListener listener;

    RegisterWeiboUserInfoListener(com.talrinex.jiyouce.account.login.RegisterAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(com.sina.weibo.sdk.c.c error) {
        Toast.makeText(listener.activity, error.toString(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void a(String response) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = response;
        if (null != listener.activity.messageHandler) {
            listener.activity.messageHandler.sendMessage(msg);
        }
    }
}
