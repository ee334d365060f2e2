/*
 * Loops while the activity is resumed. Whenever firstRun is set, it posts currentPage to uiHandler
 * and then calls waitSplash.
 */
package com.talrinex.jiyouce.account.login;

class LoginPollingTask implements Runnable {
  final LoginActivity activity;

  LoginPollingTask(LoginActivity activity) {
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
