/*
 * Opens the update screen above the settings screen when the view this listener watches is tapped.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;

class SettingUpdateClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingUpdateClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UpdateActivity.class);
		activity.startActivity(intent);
	}
}
