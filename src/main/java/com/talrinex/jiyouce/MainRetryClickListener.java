/*
 * Retries the first load from the failure panel. It resets pageIndex to 1, requests the cards
 * again and switches the overlay back from the failure panel to the loading animation.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.RelativeLayout;

class MainRetryClickListener implements View.OnClickListener {
	final MainHandler owner;
	private final RelativeLayout loading;
	private final RelativeLayout fail;

	MainRetryClickListener(MainHandler mainHandler, RelativeLayout errorView1, RelativeLayout errorView2) {
		owner = mainHandler;
		this.loading = errorView1;
		this.fail = errorView2;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.pageIndex = 1;
		owner.fragment.loadFirstPage();
		loading.setVisibility(View.VISIBLE);
		fail.setVisibility(View.GONE);
	}
}
