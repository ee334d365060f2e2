/*
 * Tapping the spinner backdrop clears the spinning flag and runs the card animator's conceal turn.
 */
package com.talrinex.jiyouce;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final MainFragment owner;

	CloseClickListener(MainFragment mainFragment) {
		owner = mainFragment;
	}

	@Override
	public void onClick(View v) {
		owner.stopSpinning();
	}
}
