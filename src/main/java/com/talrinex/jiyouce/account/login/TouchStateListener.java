/*
 * Pauses QuickLoginActivity's page polling while a finger is on the view: down and move clear
 * firstRun, while up and every other action set it again.
 */
package com.talrinex.jiyouce.account.login;

import android.view.MotionEvent;
import android.view.View;

class TouchStateListener implements View.OnTouchListener {

    final QuickLoginActivity activity;

    TouchStateListener(final QuickLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 触摸状态的监听
     */
    public boolean onTouch(View view, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.firstRun = true;
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                activity.firstRun = false;
                break;
            default:
                activity.firstRun = true;
        }
        // Returning false leaves the event for the view to handle as well.
        return false;
    }
}
