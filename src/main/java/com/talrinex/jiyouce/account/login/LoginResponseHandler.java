/*
 * When QQ authorization returns, forwards the JSON reply to messageHandler as message 1, then
 * starts fetching the QQ user info.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;

import org.json.JSONObject;

class LoginResponseHandler extends LoginActivity.QqAuthListener {
  final LoginActivity activity;

  LoginResponseHandler(LoginActivity activity) {
    // QqAuthListener is an inner class, so its constructor needs this enclosing activity.
    activity.super();
    this.activity = activity;
  }

  @Override // com.talrinex.jiyouce.account.login.LoginActivity.QqAuthListener
  protected void handleResponse(JSONObject jsonResponse) {
    Message msg = new Message();
    msg.obj = jsonResponse;
    msg.what = 1;
    activity.messageHandler.sendMessage(msg);
    activity.fetchQqUserInfo();
  }
}
