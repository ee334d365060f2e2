/*
 * Retry action for the found list's failure view: it restarts paging at page 1, sends that request
 * through the fragment, and swaps the overlay back from the failure layout to the spinner layout.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.RelativeLayout;

class FoundLoadFailListener implements View.OnClickListener {

	final FoundListHandler handler;
	private final RelativeLayout loadingLayout;
	private final RelativeLayout failLayout;

	FoundLoadFailListener(FoundListHandler handler,
			RelativeLayout loadingLayout, RelativeLayout failLayout) {
		this.handler = handler;
		this.loadingLayout = loadingLayout;
		this.failLayout = failLayout;
	}

	@Override
	public void onClick(View arg0) {

		handler.fragment.pageIndex = 1;
		handler.fragment.loadNextPage();
		loadingLayout.setVisibility(View.VISIBLE);
		failLayout.setVisibility(View.GONE);
	}

}
