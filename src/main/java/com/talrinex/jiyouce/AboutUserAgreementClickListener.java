/*
 * Opens the user agreement screen on tap; the about screen is not finished, so going back returns
 * to it.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;

class AboutUserAgreementClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutUserAgreementClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserAgreementActivity.class);
		activity.startActivity(intent);
	}
}
