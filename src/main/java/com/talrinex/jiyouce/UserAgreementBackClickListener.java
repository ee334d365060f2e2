/*
 * Ends the user agreement screen when the view this listener is attached to is tapped.
 */
package com.talrinex.jiyouce;

import android.view.View;

/**
 * 返回ClickListener
 */
class UserAgreementBackClickListener implements View.OnClickListener {
	final UserAgreementActivity activity;
	UserAgreementBackClickListener(UserAgreementActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
