/*
 * Retry action for the game detail failure view: it calls the activity's requestGameDetail and
 * shows the spinner layout again in place of the failure layout.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.RelativeLayout;

class GameDetailLoadFailListener implements View.OnClickListener {

	final GameDetailHandler handler;
	private final RelativeLayout loadingLayout;
	private final RelativeLayout failLayout;

	GameDetailLoadFailListener(GameDetailHandler handler,
			RelativeLayout loadingLayout, RelativeLayout failLayout) {
		this.handler = handler;
		this.loadingLayout = loadingLayout;
		this.failLayout = failLayout;
	}

	@Override
	public void onClick(View arg0) {

		handler.activity.requestGameDetail();
		loadingLayout.setVisibility(View.VISIBLE);
		failLayout.setVisibility(View.GONE);
	}

}
