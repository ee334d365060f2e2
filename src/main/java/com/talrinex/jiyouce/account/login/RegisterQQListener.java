/*
 * Receives QQ SDK UI callbacks for LoginActivity. Only a completed call acts: it posts the raw
 * response with code 0, which RegisterHandler casts to JSONObject for handleQqUserInfo. Errors and
 * cancellation do nothing.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class RegisterQQListener implements IUiListener {
    final LoginActivity activity;

    RegisterQQListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 失败回调
     *
     * @param e
     */
    @Override
    public void onError(UiError e) {

    }

    /**
     * 完成回调,通知handler处理
     *
     * @param response the response
     */
    @Override
    public void onComplete(Object response) {
        Message msg = new Message();
        msg.obj = response;
        msg.what = 0;
        // No message is sent while messageHandler is unset.
        if (null != activity.messageHandler) {
            activity.messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCancel() {

    }
}
