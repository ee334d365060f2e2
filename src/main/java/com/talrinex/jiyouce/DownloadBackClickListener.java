/*
 * Click listener that closes the DownloadActivity it was built with by calling finish on it.
 */
package com.talrinex.jiyouce;

import android.view.View;

class DownloadBackClickListener implements
		android.view.View.OnClickListener {
	
	final DownloadActivity activity;

	DownloadBackClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
