/*
 * Maps message 0 to page 1 and any other code to page 0, then asks the activity to show that page.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Handler;
import android.os.Message;

class LoginProgressHandler extends Handler {
  final LoginActivity activity;

  LoginProgressHandler(LoginActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    int targetPage = 0;
    if (msg.what == 0) {
      targetPage = 1;
    }
    activity.showPage(targetPage);
    super.handleMessage(msg);
  }
}
