/*
 * Both callbacks of the socialize client listener have empty bodies, so events delivered here have
 * no effect; it only holds its DialogActivity.
 */
package com.talrinex.jiyouce.usercenter;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareClientListener implements SocializeListeners.SocializeClientListener {

    final DialogActivity activity;

    ShareClientListener(DialogActivity dialogActivity) {
        this.activity = dialogActivity;
    }

    @Override
    public void a(int status, com.umeng.socialize.bean.m entity) {
    }

    @Override
    public void a() {
    }

}
