/*
 * Retries the game list load from the failure panel: pageIndex goes back to 1, loadGameList runs
 * again, and the spinner replaces the failure panel until the handler's next message.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.RelativeLayout;

class PromoteRetryClickListener implements View.OnClickListener {
	private final RelativeLayout loadingView;
	private final RelativeLayout failView;

	final PromoteGameListHandler activity;

	PromoteRetryClickListener(PromoteGameListHandler activity,
			RelativeLayout loadingView, RelativeLayout failView) {
		this.activity = activity;
		this.loadingView = loadingView;
		this.failView = failView;
	}

	@Override
	public void onClick(View v) {
		activity.activity.pageIndex = 1;
		activity.activity.loadGameList();
		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
	}
}
