/*
 * Sends every click on the attached view into QuickLoginActivity.attemptLogin, the same path
 * EnterKeyListener uses for the Enter key.
 */
package com.talrinex.jiyouce.account.login;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    final QuickLoginActivity activity;

    LoginClickListener(final QuickLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 登陆按钮的监听
     */
    @Override
    public void onClick(View v) {
        activity.attemptLogin();
    }
}
