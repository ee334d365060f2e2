/*
 * Ends the search result list screen when the view this listener is attached to is tapped.
 */
package com.talrinex.jiyouce;

import android.view.View;

class SearchListBackClickListener implements View.OnClickListener {
	final SearchListActivity activity;

	SearchListBackClickListener( SearchListActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
