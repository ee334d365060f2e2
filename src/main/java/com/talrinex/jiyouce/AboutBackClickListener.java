/*
 * Click listener that closes the AboutActivity it was built with by calling finish on it.
 */
package com.talrinex.jiyouce;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {
	
	final AboutActivity activity;
	
	AboutBackClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		
	}
	
	
}
