/*
 * Weibo request listener: a success posts the response string with code 2 to the messageHandler of
 * the AuthListener's activity, skipped while that handler is unset; failures do nothing.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;

class WeiboTokenListener implements com.sina.weibo.sdk.d.f {

    final AuthListener outer;

    WeiboTokenListener(AuthListener outer) {
        this.outer = outer;
    }

    @Override
    public void a(com.sina.weibo.sdk.c.c e) {

    }

    @Override
    public void a(String response) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = response;
        if (null != outer.activity.messageHandler) {
            outer.activity.messageHandler.sendMessage(msg);
        }
    }
}
