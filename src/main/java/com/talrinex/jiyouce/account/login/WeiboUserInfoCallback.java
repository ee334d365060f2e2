/*
 * Created by the UmengAuthListener that requests the Weibo user info. It posts the success text as
 * message 2 to messageHandler when one exists, and ignores errors.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;

class WeiboUserInfoCallback implements com.sina.weibo.sdk.d.f {
  final UmengAuthListener listener;

  WeiboUserInfoCallback(UmengAuthListener listener) {
    this.listener = listener;
  }

  @Override
  public void a(com.sina.weibo.sdk.c.c arg0) {
  }

  @Override
  public void a(String response) {
    Message message = new Message();
    message.what = 2;
    message.obj = response;
    if (listener.activity.messageHandler != null) {
      listener.activity.messageHandler.sendMessage(message);
    }
  }
}
