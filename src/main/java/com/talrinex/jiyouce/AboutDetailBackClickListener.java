/*
 * Ends the about-detail screen when the view this listener is attached to is tapped.
 */
package com.talrinex.jiyouce;

import android.view.View;

class AboutDetailBackClickListener implements View.OnClickListener {
	final AboutDetailActivity activity;

	AboutDetailBackClickListener(AboutDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
