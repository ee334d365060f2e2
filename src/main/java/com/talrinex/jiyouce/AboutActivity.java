package com.talrinex.jiyouce;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;

/**
 * About screen: the update hint, from Umeng's update check (AboutUpdateListener) and from the app's
 * own update page (AboutCheckThread, then AboutHandler), and rows for the detail page, the user
 * agreement, the website, Weibo and the update.
 */
public class AboutActivity extends BaseActivity {
	TextView updateHintView;
	// Set by Umeng's check; the update row acts only while it is true.
	boolean updateAvailable = false;
	int versionCodeNew;
	Handler handler = new AboutHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b_2.a("AboutActivity");
		com.umeng.a.b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b_2.b("AboutActivity");
		com.umeng.a.b_2.a(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	protected void initViews() {
		updateHintView = (TextView) findViewById(R.id.activity_about_update_hint);
		findViewById(R.id.activity_about_back).setOnClickListener(new AboutBackClickListener(this));
		findViewById(R.id.activity_about_detail).setOnClickListener(new AboutDetailClickListener(this));
		findViewById(R.id.activity_about_agreement).setOnClickListener(
				new AboutUserAgreementClickListener(this));
		findViewById(R.id.activity_about_website).setOnClickListener(new AboutWebsiteClickListener(this));
		findViewById(R.id.activity_about_weibo).setOnClickListener(new AboutWeiboClickListener(this));
		findViewById(R.id.activity_about_update).setOnClickListener(new UpdateClickListener(this));
	}

	@Override
	protected void initData() {
		// Umeng checks without its own prompt here; UpdateClickListener turns the prompt on.
		UmengUpdateAgent.c(false);
		UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(this));
		UmengUpdateAgent.c(this);
		new AboutCheckThread(this).start();
	}

	final int getVersionCode() throws PackageManager.NameNotFoundException {
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	}
}
