/*
 * Ends the search screen when the view this listener is attached to is tapped.
 */
package com.talrinex.jiyouce;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchBackClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
