/*
 * Closes the album detail screen when the attached view is clicked, by finishing the activity it
 * holds.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.View;

class AlbumCloseClickListener implements View.OnClickListener {
	final AlbumDetailActivity activity;

	AlbumCloseClickListener(AlbumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
