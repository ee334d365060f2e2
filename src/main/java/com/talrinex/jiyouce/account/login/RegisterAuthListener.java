/*
 * Umeng authorization listener for LoginActivity's Weibo login. On completion it rebuilds the
 * returned values into a Weibo token. If the token's a() returns true, it saves the token,
 * requests the user's profile and asks the activity to check whether the user exists; otherwise it
 * shows a toast. The other three callbacks do nothing.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Bundle;
import android.widget.Toast;

import com.talrinex.jiyouce.cc.login.weibo.SessionSaver;
import com.talrinex.jiyouce.cc.login.weibo.UserInfoRequest;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 微博登录
 */
class RegisterAuthListener implements SocializeListeners.UMAuthListener {
    final LoginActivity activity;


    RegisterAuthListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.umeng.socialize.a.a_2 platform, com.umeng.socialize.bean.g action) {
    }

    @Override
    public void a(Bundle value, com.umeng.socialize.bean.g action) {
        Bundle params = new Bundle();
        // access_token is filled from the bundle's access_secret value, and remind_in reuses
        // expires_in.
        params.putString("access_token", value.getString("access_secret"));
        params.putString("uid", value.getString("uid"));
        params.putString("expires_in", value.getString("expires_in"));
        params.putString("remind_in", value.getString("expires_in"));
        activity.weiboToken = com.sina.weibo.sdk.a.a_2.a(params);
        if (activity.weiboToken.a()) {
            SessionSaver.saveToken(activity, activity.weiboToken);
            UserInfoRequest request = new UserInfoRequest(activity.weiboToken);
            // c() must return a numeric string here, or Long.parseLong throws
            // NumberFormatException; the reply goes to WeiboUserInfoListener, which posts it with
            // code 2.
            request.requestUserInfo(Long.parseLong(activity.weiboToken.c()), new WeiboUserInfoListener(this));

            // checkUser starts right after the profile request, without waiting for its reply.
            activity.checkUser(activity.weiboToken.c(), activity.WEIBO_SOURCE);

        } else {
            Toast.makeText(activity, "获取个人信息失败.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(com.umeng.socialize.bean.g platform) {

    }

    @Override
    public void b(com.umeng.socialize.bean.g platform) {

    }

}
