/*
 * Handles the result of a social authorization for QuickLoginActivity. The returned bundle is
 * repacked and turned into a token stored on the activity. If that token's a() returns true, the
 * token is saved, a user-info request is started whose reply arrives through UserInfoCallback, and
 * the activity is asked to check the user. Otherwise a failure toast is shown. The other three
 * callbacks do nothing.
 */
package com.talrinex.jiyouce.account.login;

import android.os.Bundle;
import android.widget.Toast;

import com.talrinex.jiyouce.cc.login.weibo.SessionSaver;
import com.talrinex.jiyouce.cc.login.weibo.UserInfoRequest;
import com.umeng.socialize.controller.listener.SocializeListeners;

class AuthListener implements SocializeListeners.UMAuthListener {
    AuthListener(QuickLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * UserInfoCallback reads the activity's messageHandler through this field.
     */
    final QuickLoginActivity activity;

    @Override
    public void a(com.umeng.socialize.a.a_2 exception, com.umeng.socialize.bean.g platform) {
    }

    @Override
    public void a(Bundle bundle, com.umeng.socialize.bean.g platform) {
        //取得token时的Bunde
        Bundle params = new Bundle();
        // Copies the values from the returned bundle into a fresh bundle under the keys that are
        // passed to com.sina.weibo.sdk.a.a_2.a.
        params.putString("access_token",
                bundle.getString("access_secret"));
        params.putString("uid", bundle.getString("uid"));
        params.putString("expires_in",
                bundle.getString("expires_in"));
        params.putString("remind_in",
                bundle.getString("expires_in"));
        // The token is assigned to the activity field, and every step below reads it back from
        // there.
        activity.weiboToken = com.sina.weibo.sdk.a.a_2
                .a(params);
        if (activity.weiboToken.a()) {

            // 保存 Token
            SessionSaver.saveToken(activity,
                    activity.weiboToken);
            UserInfoRequest userInfoRequest = new UserInfoRequest(
                    activity.weiboToken);
            // c() is parsed as a long here but passed to checkUser as a string, so a non-numeric
            // value throws NumberFormatException before checkUser runs.
            userInfoRequest.requestUserInfo(
                    Long.parseLong(activity.weiboToken.c()),
                    new UserInfoCallback(
                            this));
            // checkUser runs right after the request is started, without waiting for the user-info
            // reply that UserInfoCallback forwards later.
            activity.checkUser(
                    activity.weiboToken.c(),
                    QuickLoginActivity.WEIBO_SOURCE);
        } else {
            Toast.makeText(activity, "获取个人信息失败.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(com.umeng.socialize.bean.g platform) {
    }

    @Override
    public void b(com.umeng.socialize.bean.g platform) {
    }
}
