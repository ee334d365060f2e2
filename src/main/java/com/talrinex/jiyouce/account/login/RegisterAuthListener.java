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
    final registerActivity activity;


    RegisterAuthListener(final registerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.umeng.socialize.a.a_2 platform, com.umeng.socialize.bean.g action) {
    }

    /**
     * Builds the Weibo token from the auth result. access_token takes the access_secret value, and
     * remind_in reuses expires_in.
     */
    @Override
    public void a(Bundle value, com.umeng.socialize.bean.g action) {
        Bundle params = new Bundle();
        params.putString("access_token", value.getString("access_secret"));
        params.putString("uid", value.getString("uid"));
        params.putString("expires_in", value.getString("expires_in"));
        params.putString("remind_in", value.getString("expires_in"));
        activity.weiboAccessToken = com.sina.weibo.sdk.a.a_2.a(params);
        // Only a token that passes a() is saved and used. The value from c() must parse as a long,
        // or parseLong throws.
        if (activity.weiboAccessToken.a()) {
            SessionSaver.saveToken(activity, activity.weiboAccessToken);
            UserInfoRequest request = new UserInfoRequest(activity.weiboAccessToken);
            request.fetchUserInfo(Long.parseLong(activity.weiboAccessToken.c()), new WeiboUserInfoListener(this));

            activity.startUserInfoFetch(activity.weiboAccessToken.c(), activity.thirdPartySource);

        } else {
            // Shown when the token from the auth result does not pass a().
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
