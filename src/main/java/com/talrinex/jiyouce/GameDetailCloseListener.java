/*
 * Closes the game detail screen by finishing its activity when the bound view is clicked.
 */
package com.talrinex.jiyouce;

import android.view.View;

class GameDetailCloseListener implements View.OnClickListener {

	final GameDetailActivity activity;

	GameDetailCloseListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
