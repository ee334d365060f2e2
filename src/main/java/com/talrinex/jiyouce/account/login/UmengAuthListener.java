/*
 * Handles the Umeng social login callbacks, and only the Bundle overload acts. It copies the
 * returned fields into a new Bundle and turns that into the activity's weiboToken. When a() on the
 * token is true, it saves the session, requests the Weibo user info and checks the user on the
 * server. Otherwise it shows a failure toast.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Bundle;
import android.widget.Toast;

import com.talrinex.jiyouce.cc.login.weibo.SessionSaver;
import com.talrinex.jiyouce.cc.login.weibo.UserInfoRequest;
import com.umeng.socialize.controller.listener.SocializeListeners;

class UmengAuthListener implements SocializeListeners.UMAuthListener {
  final LoginActivity activity;

  UmengAuthListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(com.umeng.socialize.a.a_2 error, com.umeng.socialize.bean.g arg1) {
  }

  @Override
  public void a(Bundle data, com.umeng.socialize.bean.g arg1) {
    // Build a Weibo token bundle from the Umeng auth result
    Bundle base = new Bundle();
    base.putString("access_token", data.getString("access_secret"));
    base.putString("uid", data.getString("uid"));
    base.putString("expires_in", data.getString("expires_in"));
    base.putString("remind_in", data.getString("expires_in"));
    activity.weiboToken = com.sina.weibo.sdk.a.a_2.a(base);

    if (activity.weiboToken.a()) {
        SessionSaver.saveToken(activity, activity.weiboToken);
        // The value from c() goes through Long.parseLong, so a non-numeric value throws before
        // checkUser runs.
        new UserInfoRequest(activity.weiboToken).requestUserInfo(Long.parseLong(activity.weiboToken.c()), new WeiboUserInfoCallback(this));
        activity.checkUser(activity.weiboToken.c(), LoginActivity.WEIBO_SOURCE);
    } else {
        Toast.makeText(activity, "获取个人信息失败.", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void b(com.umeng.socialize.bean.g arg0) {
  }

  @Override
  public void a(com.umeng.socialize.bean.g arg0) {
  }
}
