/*
 * Settings screen. initViews finds the four switches and the text entries, and wires the back
 * button. initData sets each switch from the stored preferences, then attaches listeners to the
 * switches and to the feedback, help, about and update entries. onActivityResult passes results on
 * through shareManager's social service.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.talrinex.jiyouce.update.ShareHelper;
import com.talrinex.jiyouce.view.MySwitch;

public class SettingActivity extends BaseActivity {
	TextView recommendView;
	MySwitch pushSwitch;
	MySwitch screenshotSwitch;
	MySwitch rootSwitch;
	MySwitch installSwitch;
	TextView changeCodeView;
	TextView helpView;
	TextView aboutView;
	TextView updateView;
	ShareHelper shareManager;
	Handler handler = new SettingContentHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b_2.a("SettingActivity");
		com.umeng.a.b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b_2.b("SettingActivity");
		com.umeng.a.b_2.a(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initViews() {
		recommendView = (TextView) findViewById(R.id.activity_setting_recommend);
		pushSwitch = (MySwitch) findViewById(R.id.activity_setting_switch_push);
		screenshotSwitch = (MySwitch) findViewById(R.id.activity_setting_switch_screenshot);
		rootSwitch = (MySwitch) findViewById(R.id.activity_setting_switch_root);
		installSwitch = (MySwitch) findViewById(R.id.activity_setting_switch_install);
		changeCodeView = (TextView) findViewById(R.id.activity_setting_changecode);
		helpView = (TextView) findViewById(R.id.activity_setting_help);
		aboutView = (TextView) findViewById(R.id.activity_setting_about);
		updateView = (TextView) findViewById(R.id.activity_setting_checkupdate);

		findViewById(R.id.activity_setting_back).setOnClickListener(
				new SettingBackClickListener(this));

	}

	@Override
	protected void initData() {
		// A key missing from preferences reads as true, so on a fresh install every switch shows
		// on.
		pushSwitch.setChecked(preferences.getBoolean("push",
				true));
		screenshotSwitch.setChecked(preferences.getBoolean(
				"screenshot", true));
		rootSwitch.setChecked(preferences.getBoolean("root", true));
		installSwitch.setChecked(preferences.getBoolean("install",
				true));

		// Listeners are attached only after the initial setChecked calls, so loading the stored
		// values has no listener to fire.
		pushSwitch.setOnChangedListener(new SettingPushSwitchListener(this));
		screenshotSwitch.setOnChangedListener(new SettingScreenshotSwitchListener(
				this));
		rootSwitch.setOnChangedListener(new SettingRootSwitchListener(this));
		installSwitch.setOnChangedListener(new SettingInstallSwitchListener(
				this));
		recommendView.setOnClickListener(new SettingFeedbackClickListener(this));
		helpView.setOnClickListener(new SettingHelpClickListener(this));
		aboutView.setOnClickListener(new SettingAboutClickListener(this));
		updateView.setOnClickListener(new SettingUpdateClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first. The result is forwarded only when the lookup for requestCode gives a
		// non-null object.
		super.onActivityResult(requestCode, resultCode, data);
		com.umeng.socialize.sso.x ssoHandler = shareManager.getSocialService().a()
				.a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}
}
