/*
 * Opens the about screen above the settings screen when the view this listener watches is tapped.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;

class SettingAboutClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingAboutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AboutActivity.class);
		activity.startActivity(intent);
	}
}
