/*
 * Retries a failed album load from the overlay's fail view: it resets the fragment to page 1,
 * calls loadPage, then shows the loading spinner and hides the fail view.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.View;
import android.widget.RelativeLayout;

class AlbumRetryClickListener implements View.OnClickListener {
	final AlbumListMessageHandler owner;
	private final RelativeLayout loadingLayout;
	private final RelativeLayout failLayout;

	AlbumRetryClickListener(AlbumListMessageHandler handler,
			RelativeLayout loading, RelativeLayout fail) {
		this.owner = handler;
		this.loadingLayout = loading;
		this.failLayout = fail;
	}

	@Override
	public void onClick(View arg0) {
		owner.fragment.page = 1;
		owner.fragment.loadPage();
		loadingLayout.setVisibility(View.VISIBLE);
		failLayout.setVisibility(View.GONE);
	}
}
