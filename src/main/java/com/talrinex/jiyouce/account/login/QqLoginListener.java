/*
 * Bridges the QQ login UI to the activity. A completed login is posted as message 0 carrying the
 * raw response, and only when messageHandler exists. Errors and cancellations are ignored.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqLoginListener implements IUiListener {
  final LoginActivity activity;

  QqLoginListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onError(UiError error) {
  }

  @Override
  public void onComplete(Object response) {
    Message msg = new Message();
    msg.obj = response;
    msg.what = 0;
    if (activity.messageHandler != null) {
      activity.messageHandler.sendMessage(msg);
    }
  }

  @Override
  public void onCancel() {
  }
}
