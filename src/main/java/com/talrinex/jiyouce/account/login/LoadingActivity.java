/*
 * Splash screen that fades in the loading view and then decides where the app starts. onCreate
 * reads the UserSettings instance and starts a 500 ms fade from half to full opacity, with a
 * LoadingAnimationListener attached. initData creates the ServerDao and then either posts
 * MSG_FIRST_LOGIN_CHECK to the LoadingHandler or goes straight to navigateNext. Each request
 * method posts a JSON body through that ServerDao and names a message constant, so its reply
 * returns to the same handler. navigateNext closes this screen and opens either the main screen or
 * the quick-login screen.
 */
package com.talrinex.jiyouce.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.a.b;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.main.MainActivity;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.update.SoftInfoUploader;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends Activity {
    /**
     * Message codes shared with LoadingHandler; each request passes one so that its reply can be
     * told apart.
     */
    private static final int MSG_RECOMMEND_LOADED = 0x01;
    private static final int MSG_STEP_FOUR = 0x04;
    private static final int MSG_FIRST_LOGIN_CHECK = 0x05;
    private static final int MSG_STEP_SIX = 0x06;
    private static final int MSG_COLLECT_LOADED = 0x07;
    private static final int MSG_GAME_LIST_LOADED = 0x08;

    private RelativeLayout loadingView;
    /**
     * Trims the game-list page: PageSize is 16 - pageOffset, so the default 0 asks for 16 games.
     */
    private int pageOffset = 0;
    private ServerDao api;
    Handler handler;
    UserSettings settings;

    /**
     * The handler is made here, before onCreate, so it exists whenever a message is posted.
     */
    public LoadingActivity() {
        pageOffset = 0;
        handler = new LoadingHandler(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.umeng.a.b_2.c(false);
        b.f(this, "YOUR_APP_ID", "YOUR_APP_KEY");

        requestWindowFeature(1);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);

        setContentView(R.layout.loading_activity);

        // 获取用户信息的本地键值对存储器
        settings = UserSettings.getInstance(this);

        loadingView = (RelativeLayout) findViewById(R.id.loading);

        AlphaAnimation firstScreenAnim = new AlphaAnimation(0.5F, 1.0F);
        firstScreenAnim.setDuration(500L);

        loadingView.startAnimation(firstScreenAnim);

        // The listener is attached after startAnimation but before the UI thread draws the first
        // frame, so its callbacks still fire.
        firstScreenAnim.setAnimationListener(new LoadingAnimationListener(this));

    }

    public void initData() {
        // api is first set here, and the request methods use it, so they must run only after
        // initData.
        api = new ServerDao(this);
        // The uploader object is not kept; only what its constructor does matters here.
        new SoftInfoUploader(api);
        // The first-login chain runs only while first_login is false and ends in navigateNext;
        // otherwise the next screen opens at once.
        if (!settings.getBoolean("first_login")) {
            handler.sendEmptyMessage(MSG_FIRST_LOGIN_CHECK);
        } else {
            navigateNext();
        }

    }

    public void navigateNext() {
        // auto_login chooses the target: true opens MainActivity, otherwise QuickLoginActivity
        // opens.
        if (settings.getBoolean("auto_login")) {
            // This screen finishes before the next one opens, so pressing back there does not
            // return to the splash.
            finish();
            Intent localIntent = new Intent(this, MainActivity.class);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(localIntent);
            overridePendingTransition(R.anim.cc_slide_in_right, R.anim.cc_slide_in_left); // 进入动画
        } else {
            finish();
            Intent quick = new Intent(this, QuickLoginActivity.class);
            quick.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(quick);
            overridePendingTransition(R.anim.cc_slide_in_right, R.anim.cc_slide_in_left); // 进入动画

        }
    }

    final void requestGameList() {
        JSONObject localJSONObject = new JSONObject();
        try {
            // With pageOffset 0 this asks for page 1 with 16 entries; the reply arrives as
            // MSG_GAME_LIST_LOADED.
            localJSONObject.put("PageSize", 16 - pageOffset);
            localJSONObject.put("PageIndex", 1);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        api.sendRequestWithDialog(1019, "", 0, localJSONObject, handler, MSG_GAME_LIST_LOADED, false);
    }

    final void requestCollectStatus() {
        JSONObject localJSONObject = new JSONObject();
        try {
            // Both counts are sent as 0; the reply comes back as MSG_COLLECT_LOADED.
            localJSONObject.put("CollectCount", 0);
            localJSONObject.put("CollectGameCount", 0);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        api.sendRequestWithDialog(1002, "", 0, localJSONObject, handler, MSG_COLLECT_LOADED, false);
    }

    final void requestRecommended() {
        JSONObject localJSONObject = new JSONObject();
        try {
            // Asks for the first page of 3 entries, answered with MSG_RECOMMEND_LOADED.
            localJSONObject.put("PageSize", 3);
            localJSONObject.put("PageIndex", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.sendRequestWithDialog(1009, "", 0, localJSONObject, handler, MSG_RECOMMEND_LOADED, false);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onPause() {
        super.onPause();
        com.umeng.a.b_2.b("LoadingActivity");
        com.umeng.a.b_2.a(this);
    }

    protected void onResume() {
        super.onResume();
        com.umeng.a.b_2.a("LoadingActivity");
        com.umeng.a.b_2.b(this);
    }

    protected void onStop() {
        super.onStop();
    }
}
