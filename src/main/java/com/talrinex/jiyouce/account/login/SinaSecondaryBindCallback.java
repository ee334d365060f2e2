/*
 * Wraps a Weibo result string with LoginActivity.userId and Type 2, then sends it through
 * apiClient as call 1034 with messageHandler and code 12. If filling the JSON fails, the error is
 * printed and the request still goes out.
 */
package com.talrinex.jiyouce.account.login;

import org.json.JSONObject;

class SinaSecondaryBindCallback implements com.sina.weibo.sdk.d.f {
  final LoginActivity activity;

  SinaSecondaryBindCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(com.sina.weibo.sdk.c.c arg0) {
  }

  @Override
  public void a(String response) {
    JSONObject jo = new JSONObject();
    try {
      jo.put("UserID", LoginActivity.userId);
      jo.put("Type", 2);
      jo.put("JsonStr", response);
    } catch (Exception e) {
      e.printStackTrace();
    }
    activity.apiClient.sendRequest(1034, "", 0, jo, activity.messageHandler, 12);
  }
}
