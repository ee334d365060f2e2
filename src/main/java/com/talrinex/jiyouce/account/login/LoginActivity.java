package com.talrinex.jiyouce.account.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ViewFlipper;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.cc.tag.InterestManageActivity;
import com.talrinex.jiyouce.cc.login.tencent.AppConfig;
import com.talrinex.jiyouce.cc.login.tencent.ProfileInfo;
import com.talrinex.jiyouce.cc.login.tencent.SessionInfo;
import com.talrinex.jiyouce.cc.login.tencent.SessionStore;
import com.talrinex.jiyouce.cc.login.weibo.UserInfoRequest;
import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.update.SoftInfoUploader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with QQ or Weibo over two background pages that switch every three seconds. After a
 * sign-in, LoginHandler runs the server chain: the account is looked up (1022, message 4); a known
 * user goes to the main screen, a new one gets a new user id (1023, message 8), uploads the QQ or
 * Weibo profile (1024, message 7) and goes on to choose interests. A Weibo sign-in also hands the
 * user's Weibo tags and suggested users to the server (1034).
 */
public class LoginActivity extends Activity {
    /** The Source of a QQ and of a Weibo account. */
    static final int qqSource = 1;
    static final int WEIBO_SOURCE = 2;

    /** The signed-in user's id; 0 while a new user's id is on its way. */
    static int userId;
    static int loginType;

    UserSettings prefs;
    ProgressDialog progressDialog;
    Handler messageHandler;
    Handler uiHandler;
    ServerDao apiClient;
    Tencent tencent;
    com.sina.weibo.sdk.a.a_2 weiboToken;
    volatile boolean resumed;
    volatile boolean firstRun = true;
    int currentPage;

    private ViewFlipper pages;
    /** The signed-in account's uid, the QQ sign-in's token and the Weibo profile. */
    private String openId;
    private String qqToken;
    private JSONObject weiboUser = new JSONObject();
    private boolean newUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_login_activity);
        prefs = UserSettings.getInstance(this);
        apiClient = new ServerDao(this);
        tencent = Tencent.createInstance(AppConfig.APP_ID, this);
        messageHandler = new LoginHandler(this);
        uiHandler = newPageHandler();
        pages = (ViewFlipper) findViewById(R.id.login_pages);
        pages.setOnTouchListener(newTouchListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        new Thread(newPollingTask()).start();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /*
     * The helpers of this screen's jobs, made where each is installed: the page cycling, the QQ
     * and Weibo sign-ins and the Weibo data upload. QuickLoginActivity makes its own.
     */
    Handler newPageHandler() {
        return new LoginProgressHandler(this);
    }

    View.OnTouchListener newTouchListener() {
        return new LoginTouchListener(this);
    }

    Runnable newPollingTask() {
        return new LoginPollingTask(this);
    }

    IUiListener newQqListener() {
        return new LoginResponseHandler(this);
    }

    SocializeListeners.UMAuthListener newWeiboListener() {
        return new UmengAuthListener(this);
    }

    com.sina.weibo.sdk.d.f newTagsListener() {
        return new SinaPrimaryBindCallback(this);
    }

    com.sina.weibo.sdk.d.f newSuggestionsListener() {
        return new SinaSecondaryBindCallback(this);
    }

    void showPage(int page) {
        currentPage = page;
        pages.setDisplayedChild(page);
    }

    void waitSplash() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
    }

    public void onClickQq(View view) {
        showProgress();
        tencent.login(this, "all", newQqListener());
    }

    public void onClickWeibo(View view) {
        showProgress();
        UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL)
                .a(this, SHARE_MEDIA.SINA, newWeiboListener());
    }

    public void onClickForgotPassword(View view) {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    void showProgress() {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true, true);
    }

    void fetchQqUserInfo() {
        new QqUserInfoThread(this, qqToken, openId).start();
    }

    /** The QQ sign-in's token: the session is kept until logout. */
    void handleQqLoginResult(JSONObject values) {
        SessionInfo session = new SessionInfo();
        session.setUid(values.optString("openid"));
        session.setAccessToken(values.optString("access_token"));
        session.setExpiresIn(values.optLong("expires_in"));
        SessionStore.saveSession(this, session);
    }

    /** The QQ user's profile is kept for the upload, then the account is looked up. */
    void handleQqUserInfo(JSONObject info) {
        ProfileInfo profile = new ProfileInfo();
        profile.setNickname(info.optString("nickname"));
        profile.setGender(info.optString("gender"));
        profile.setPicUrl(info.optString("figureurl_qq_2"));
        SessionStore.saveProfile(this, profile);
        checkUser(openId, qqSource);
    }

    void handleWeiboUserInfo(String info) {
        try {
            weiboUser = new JSONObject(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void checkUser(String uid, int source) {
        openId = uid;
        loginType = source;
        apiClient.sendRequest(1022, "", 0, account(), messageHandler, 4);
    }

    void requestUid() {
        newUser = true;
        userId = 0;
        apiClient.sendRequest(1023, "", 0, account(), messageHandler, 8);
    }

    /**
     * Runs whenever the user id may have changed; nothing while a new user's id is on its way. A
     * Weibo sign-in then fetches the user's tags and suggested users for the server (1034), and
     * a new user goes on to the profile upload (message 6).
     */
    void loadWeiboFriends() {
        if (userId == 0) {
            return;
        }
        if (loginType == WEIBO_SOURCE && weiboToken != null) {
            UserInfoRequest request = new UserInfoRequest(weiboToken);
            request.requestTags(Long.parseLong(weiboToken.c()), newTagsListener());
            request.requestSuggestions(Long.parseLong(weiboToken.c()), newSuggestionsListener());
        }
        if (newUser) {
            newUser = false;
            messageHandler.sendEmptyMessage(6);
        }
    }

    void uploadQqProfile() {
        ProfileInfo profile = SessionStore.loadProfile(this);
        uploadProfile(profile.getNickname(), "男".equals(profile.getGender()) ? "m" : "f", profile.getPicUrl());
    }

    void uploadWeiboProfile() {
        uploadProfile(weiboUser.optString("screen_name"), weiboUser.optString("gender"),
                weiboUser.optString("avatar_large"));
    }

    /** Keeps the new user's profile here and adds it on the server (1024, message 7). */
    private void uploadProfile(String nickName, String gender, String avatar) {
        prefs.putString("OpenID", openId);
        prefs.putString("NickName", nickName);
        prefs.putString("Gender", gender);
        prefs.putString("Avatar", avatar);
        prefs.putInt("Source", loginType);
        JSONObject body = account();
        try {
            body.put("UserID", userId);
            body.put("NickName", nickName);
            body.put("Gender", gender);
            body.put("Avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.sendRequest(1024, "", 0, body, messageHandler, 7);
    }

    /** The signed-in account: {"OpenID","Source"}. */
    private JSONObject account() {
        JSONObject body = new JSONObject();
        try {
            body.put("OpenID", openId);
            body.put("Source", loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    void uploadDeviceInfo() {
        new SoftInfoUploader(apiClient);
    }

    void goToMain() {
        open(MainActivity.class);
    }

    void goToInterests() {
        open(InterestManageActivity.class);
    }

    private void open(Class<?> screen) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(this, screen);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The QQ sign-in's listener: keeps the openid and token it hears for the user-info request,
     * then hands the reply on.
     */
    abstract class QqAuthListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            JSONObject values = (JSONObject) response;
            openId = values.optString("openid");
            qqToken = values.optString("access_token");
            handleResponse(values);
        }

        protected abstract void handleResponse(JSONObject response);

        @Override
        public void onError(UiError error) {
            progressDialog.dismiss();
        }

        @Override
        public void onCancel() {
            progressDialog.dismiss();
        }
    }
}
