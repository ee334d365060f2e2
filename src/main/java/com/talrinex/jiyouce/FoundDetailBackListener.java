/*
 * Click listener that closes the FoundDetailActivity it was built with by calling finish on it.
 */
package com.talrinex.jiyouce;

import android.view.View;

class FoundDetailBackListener implements
		android.view.View.OnClickListener {
	
	final FoundDetailActivity activity;

	FoundDetailBackListener(FoundDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
