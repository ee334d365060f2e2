/*
 * Finishes the given HelpActivity whenever the view it is attached to is clicked.
 */
package com.talrinex.jiyouce;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {

	final HelpActivity activity;

	HelpCloseClickListener(final HelpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
