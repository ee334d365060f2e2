/*
 * Screen that shows the user-agreement layout and closes through its back button. It loads no
 * data, since initData is empty.
 */
package com.talrinex.jiyouce;

public class UserAgreementActivity extends BaseActivity {
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b_2.a("UserAgreementActivity");
		com.umeng.a.b_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b_2.b("UserAgreementActivity");
		com.umeng.a.b_2.a(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_agreement;
	}

	@Override
	protected void initViews() {
		findViewById(R.id.activity_user_agreement_back).setOnClickListener(
				new UserAgreementBackClickListener(this));
	}

	@Override
	protected void initData() {
	}
}
