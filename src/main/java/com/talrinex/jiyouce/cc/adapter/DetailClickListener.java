/*
 * Opens GameDetailActivity for one GameInfo when its view is clicked, passing the game id as
 * GAMEID and sliding the new screen in from the bottom.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.GameDetailActivity;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameInfo;

class DetailClickListener implements View.OnClickListener {

	final DownloadListAdapter host;
	
    private final GameInfo item;

    DetailClickListener(DownloadListAdapter host, GameInfo item) {
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(host.context, GameDetailActivity.class);
		intent.putExtra("GAMEID", item.getGameId());
		// The host's context is cast to Activity for the transition, so the host adapter must hold
		// an Activity context.
		host.context.startActivity(intent);
		((Activity) host.context).overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
    }
}
