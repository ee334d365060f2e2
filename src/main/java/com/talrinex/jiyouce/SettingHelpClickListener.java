/*
 * Opens the help screen above the settings screen when the view this listener watches is tapped.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;

class SettingHelpClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingHelpClickListener(SettingActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HelpActivity.class);
		activity.startActivity(intent);
	}
}
