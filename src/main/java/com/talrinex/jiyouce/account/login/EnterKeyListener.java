/*
 * Starts a QuickLoginActivity login attempt when Enter is pressed in the view it is attached to.
 */
package com.talrinex.jiyouce.account.login;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {

    final QuickLoginActivity activity;

    EnterKeyListener(final QuickLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * enter键的监听
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean processed = false;
        // Only the key-down of Enter triggers the login and is consumed; key-up and every other
        // key return false, so the view handles them.
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.attemptLogin();
                processed = true;
            }
        }
        return processed;
    }
}
