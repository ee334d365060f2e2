/*
 * Item click listener that ScreenshotFragment puts on its screenshot grid, holding a reference to
 * that fragment.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.AdapterView;

class ScreenshotItemClickListener implements AdapterView.OnItemClickListener {

	final ScreenshotFragment fragment;

	ScreenshotItemClickListener(final ScreenshotFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 

	}

}
