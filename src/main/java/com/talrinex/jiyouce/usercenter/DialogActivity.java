/*
 * Confirms logging out. exitbutton0 just closes the dialog. exitbutton1 flags RightFragment, calls
 * the share service, closes the personal center, wipes stored settings and both login sessions,
 * and opens QuickLoginActivity with main set.
 */
package com.talrinex.jiyouce.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.main.RightFragment;
import com.talrinex.jiyouce.account.login.QuickLoginActivity;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.cc.login.weibo.SessionSaver;
import com.talrinex.jiyouce.cc.login.tencent.SessionStore;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;

/**
 * 退出登录的确认对话框
 */
public class DialogActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_userinfo_dialog);
	}

	public void exitbutton1(View view) {
		RightFragment.loggedOut = true;
        shareToSina();
		// Requires PersionalCenterActivity.instance to be set, because it is finished with no null
		// check.
		PersionalCenterActivity.instance.finish();
		UserSettings userPreferences = UserSettings.getInstance(DialogActivity.this);
		userPreferences.clearAll(DialogActivity.this);				
		SessionStore.clearAll(DialogActivity.this);
		SessionSaver.clear(DialogActivity.this);
        // Written after clearAll, so the wiped settings still record both guides as seen.
        userPreferences.putBoolean("guide", true);
        userPreferences.putBoolean("guide2", true);
		finish();
		Intent intent = new Intent();
		intent.putExtra("main", true);
		intent.setClass(DialogActivity.this, QuickLoginActivity.class);
		startActivity(intent);
	}

    private void shareToSina () {
        UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL)
                .b(DialogActivity.this, SHARE_MEDIA.SINA, new ShareClientListener(this));
	}

	public void exitbutton0(View view) {
		finish();
	}

	
}
