/*
 * Click listener for the clean-all control. It shows the clean_all_mission dialog and leaves the
 * actual work to CleanAllConfirmCallback, which runs only if the user confirms.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.talrinex.jiyouce.update.DialogHelper;

class DownloadCleanClickListener implements
		android.view.View.OnClickListener {
	
	final DownloadActivity activity;
	
	DownloadCleanClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new DialogHelper(
				activity).showMessage(
				new CleanAllConfirmCallback(this), activity.getResources().getString(R.string.clean_all_mission));

	}
	
}
