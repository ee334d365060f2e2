/*
 * While the activity's resumed flag is true, it posts currentPage as a message code to uiHandler
 * and calls waitSplash, but only while firstRun is true; TouchStateListener clears firstRun during
 * touches.
 */
package com.talrinex.jiyouce.account.login;

/**
 * 轮询任务，循环发送消息
 */
class PollRunnable implements Runnable {

    final QuickLoginActivity activity;

    PollRunnable(final QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.resumed) {
            if (activity.firstRun) {
                activity.uiHandler.sendEmptyMessage(activity.currentPage);
                activity.waitSplash();
            }
        }
    }
}
