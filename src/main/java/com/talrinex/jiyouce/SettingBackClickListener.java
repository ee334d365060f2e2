/*
 * Ends the settings screen when the view this listener is attached to is tapped.
 */
package com.talrinex.jiyouce;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingBackClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
