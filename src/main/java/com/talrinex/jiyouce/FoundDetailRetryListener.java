/*
 * Tap handler on the fail layout. It asks the activity to request the found list again and shows
 * the loading layout in place of the fail layout. It reaches the activity through the handler's
 * activity field.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.RelativeLayout;

class FoundDetailRetryListener implements View.OnClickListener {

	final FoundDetailHandler handler;
	private final RelativeLayout layout;
	private final RelativeLayout failLayout;
	
	FoundDetailRetryListener(FoundDetailHandler handler,
			RelativeLayout layout, RelativeLayout failLayout) {
		this.handler = handler;
		this.layout = layout;
		this.failLayout = failLayout;
	}

	@Override
	public void onClick(View v) {
		handler.activity.requestFoundList();
		// The spinner is shown again right after the request call. A later 404 message hides it
		// and attaches a new listener.
		layout.setVisibility(View.VISIBLE);
		failLayout.setVisibility(View.GONE);
	}
	
}
