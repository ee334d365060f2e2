/*
 * Tapping the guess button requests the next page of games for the current card.
 */
package com.talrinex.jiyouce;

import android.view.View;

class GuessClickListener implements View.OnClickListener {
	final MainFragment owner;

	GuessClickListener(MainFragment mainFragment) {
		owner = mainFragment;
	}

	@Override
	public void onClick(View v) {
		owner.loadNextPage();
	}
}
