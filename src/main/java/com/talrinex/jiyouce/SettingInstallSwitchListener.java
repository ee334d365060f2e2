/*
 * Saves the switch's new state under the "install" key of activity.preferences on every change;
 * commit writes before returning, on the calling thread.
 */
package com.talrinex.jiyouce;

import android.content.SharedPreferences;

import com.talrinex.jiyouce.view.MySwitch;

class SettingInstallSwitchListener implements MySwitch.OnChangedListener {
	final SettingActivity activity;

	SettingInstallSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(MySwitch MySwitch, boolean checkState) {
		SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putBoolean("install", checkState);
		editor.commit();
	}
}
