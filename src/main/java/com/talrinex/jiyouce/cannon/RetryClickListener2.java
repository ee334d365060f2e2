/*
 * Returns the screen to idle. It clears the result flag and lets updateButtonState clear the
 * fields, restart polling and rewire the buttons.
 */
package com.talrinex.jiyouce.cannon;

import android.view.View;
import android.view.View.OnClickListener;

class RetryClickListener2 implements OnClickListener{
	
	final CannonFragment owner;
	
	RetryClickListener2(CannonFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.resultShown = false;
		this.owner.updateButtonState();
	}
}
