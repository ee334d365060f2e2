/*
 * Saves the switch's new state under the "screenshot" key of activity.preferences on every change;
 * commit writes before returning, on the calling thread.
 */
package com.talrinex.jiyouce;

import android.content.SharedPreferences;

import com.talrinex.jiyouce.view.MySwitch;

class SettingScreenshotSwitchListener implements MySwitch.OnChangedListener {
	final SettingActivity activity;

	SettingScreenshotSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(MySwitch MySwitch, boolean checkState) {
		SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putBoolean("screenshot", checkState);
		editor.commit();
	}
}
