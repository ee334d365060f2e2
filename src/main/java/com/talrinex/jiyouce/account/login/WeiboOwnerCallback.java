/*
 * Reached through its owning auth listener, it forwards a Weibo success string to the activity's
 * messageHandler as message 2. Errors are dropped, and nothing is sent when there is no handler.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Message;

class WeiboOwnerCallback implements com.sina.weibo.sdk.d.f {
  final UmengAuthListener owner;

  WeiboOwnerCallback(UmengAuthListener owner) {
    this.owner = owner;
  }

  @Override
  public void a(com.sina.weibo.sdk.c.c arg0) {
  }

  @Override
  public void a(String response) {
    Message message = new Message();
    message.what = 2;
    message.obj = response;
    if (owner.activity.messageHandler != null) {
      owner.activity.messageHandler.sendMessage(message);
    }
  }
}
