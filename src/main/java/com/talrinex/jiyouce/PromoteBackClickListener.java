/*
 * Ends the promoted game list screen when the view this listener is attached to is tapped.
 */
package com.talrinex.jiyouce;

import android.view.View;

class PromoteBackClickListener implements View.OnClickListener {
	final PromoteGameListActivity activity;

	PromoteBackClickListener(PromoteGameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
