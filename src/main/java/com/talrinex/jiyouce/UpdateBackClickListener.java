/*
 * Ends the update screen when the view this listener is attached to is tapped.
 */
package com.talrinex.jiyouce;

import android.view.View;

class UpdateBackClickListener implements View.OnClickListener {
	final UpdateActivity activity;

	UpdateBackClickListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
