package com.talrinex.jiyouce;

/**
 * Static page about the app, opened from the about screen; only the back button is wired.
 */
public class AboutDetailActivity extends BaseActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_about_detail;
	}

	@Override
	protected void initViews() {
		findViewById(R.id.activity_about_detail_back).setOnClickListener(
				new AboutDetailBackClickListener(this));
	}

	@Override
	protected void initData() {
	}
}
