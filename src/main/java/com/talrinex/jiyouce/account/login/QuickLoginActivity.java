package com.talrinex.jiyouce.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;
import com.tencent.tauth.IUiListener;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in screen with a quick login: choose a gender and enter as a guest (1021, message 9;
 * the reply's IsHasTag leads to the main screen or to the interest choice), or sign in with QQ or
 * Weibo as on LoginActivity, through this screen's own helpers (the QQ user's profile comes from
 * QQ's own user-info request). Shown at start without auto_login, from the main screen's right
 * panel for a guest and after logout, both with the extra "main": Back then returns there rather
 * than asking to leave the app. The intro pages open over it the first time it shows.
 */
public class QuickLoginActivity extends LoginActivity {
    boolean isMale = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.quick_form).setVisibility(View.VISIBLE);
        ((RadioGroup) findViewById(R.id.radioGender)).setOnCheckedChangeListener(new GenderCheckListener(this));
        View login = findViewById(R.id.login);
        login.setOnClickListener(new LoginClickListener(this));
        login.setOnKeyListener(new EnterKeyListener(this));
        if (!prefs.getBoolean("guide2")) {
            prefs.putBoolean("guide2", true);
            startActivity(new Intent(this, IntroductionActivity.class));
        }
    }

    @Override
    Handler newPageHandler() {
        return new UiHandler(this);
    }

    @Override
    View.OnTouchListener newTouchListener() {
        return new TouchStateListener(this);
    }

    @Override
    Runnable newPollingTask() {
        return new PollRunnable(this);
    }

    @Override
    IUiListener newQqListener() {
        return new QuickLoginJsonCallback(this);
    }

    @Override
    SocializeListeners.UMAuthListener newWeiboListener() {
        return new AuthListener(this);
    }

    @Override
    com.sina.weibo.sdk.d.f newTagsListener() {
        return new UploadTypeOneCallback(this);
    }

    @Override
    com.sina.weibo.sdk.d.f newSuggestionsListener() {
        return new UploadTypeTwoCallback(this);
    }

    void attemptLogin() {
        JSONObject body = new JSONObject();
        try {
            body.put("UserID", 0);
            body.put("Mac", GameUtils.getMacAddress2(this));
            body.put("Imsi", GameUtils.getSubscriberId2(this));
            body.put("OldUserID", prefs.getOldUserId());
            body.put("Gender", isMale ? "m" : "f");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress();
        apiClient.sendRequest(1021, "", 0, body, messageHandler, 9);
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("main", false)) {
            super.onBackPressed();
        } else {
            new DialogHelper(this).showMessage(new ExitDialogListener(this), "您确定要退出程序吗？", "退出", "取消");
        }
    }
}
