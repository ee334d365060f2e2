/*
 * Created without a looper argument, so it handles messages on the thread that built it. Each
 * message only drives QuickLoginActivity.showPage.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
    final QuickLoginActivity activity;

    UiHandler(QuickLoginActivity activity) {
        this.activity = activity;

    }

    @Override
    public void handleMessage(Message msg) {
        // Message 0 switches to page 1, any other to page 0
        activity.showPage(msg.what == 0 ? 1 : 0);
        super.handleMessage(msg);
    }
}
