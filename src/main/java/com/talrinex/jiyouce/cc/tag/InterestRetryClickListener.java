/*
 * Retries a failed interest load from the overlay's fail view: it sets the activity's pageIndex to
 * 1, calls requestInterests, then shows the spinner and hides the fail view.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.View;
import android.widget.RelativeLayout;

class InterestRetryClickListener implements View.OnClickListener {
	final InterestMessageHandler owner;
	private final RelativeLayout loadingLayout;
	private final RelativeLayout failLayout;

	InterestRetryClickListener(InterestMessageHandler handler,
			RelativeLayout loading, RelativeLayout fail) {
		this.owner = handler;
		this.loadingLayout = loading;
		this.failLayout = fail;
	}

	@Override
	public void onClick(View arg0) {
		owner.activity.pageIndex = 1;
		owner.activity.requestInterests();
		loadingLayout.setVisibility(View.VISIBLE);
		failLayout.setVisibility(View.GONE);
	}
}
