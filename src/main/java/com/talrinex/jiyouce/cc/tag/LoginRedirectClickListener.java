/*
 * Sends the user from the interest screen to login. It calls the activity's handleBack, finishes
 * the activity, and starts LoginActivity with SINGLE_TOP so an instance already on top is reused,
 * using a slide-in-from-top transition.
 */
package com.talrinex.jiyouce.cc.tag;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.account.login.LoginActivity;

class LoginRedirectClickListener implements View.OnClickListener{
	final InterestManageActivity activity;
	LoginRedirectClickListener(InterestManageActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.handleBack();
		activity.finish();
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.cc_slide_in_top_bottom,
				R.anim.cc_slide_in_top_bottom2);
	}
}
