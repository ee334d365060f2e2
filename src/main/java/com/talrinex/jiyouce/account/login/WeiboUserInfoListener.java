/*
 * Receives the Weibo profile requested by RegisterAuthListener. It posts the response string with
 * code 2, the code RegisterHandler maps to handleWeiboUserInfo. Failures do nothing, and no
 * message is sent while messageHandler is unset.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;

class WeiboUserInfoListener implements com.sina.weibo.sdk.d.f {

    final RegisterAuthListener listener;

    WeiboUserInfoListener(RegisterAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(com.sina.weibo.sdk.c.c ex) {
    }

    @Override
    public void a(String returnEntity) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = returnEntity;
        // 分发给handler来处理
        if (null != listener.activity.messageHandler) {
            listener.activity.messageHandler.sendMessage(msg);
        }
    }

}
