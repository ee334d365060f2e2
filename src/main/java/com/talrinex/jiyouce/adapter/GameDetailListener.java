/*
 * Opens GameDetailActivity for a row, taking the game id from the first description part.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.GameDetailActivity;

class GameDetailListener implements View.OnClickListener {
	private final String[] descriptionParts;
	final DownloadAdapter2 adapter;
	GameDetailListener(DownloadAdapter2 adapter,String[] descriptionParts) {
		this.adapter = adapter;
		this.descriptionParts = descriptionParts;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, GameDetailActivity.class);

		// Part 0 must parse as an integer, or parseInt throws NumberFormatException.
		intent.putExtra("GAMEID", Integer.parseInt(descriptionParts[0]));
		// NEW_TASK lets a non-Activity context start the activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}
}
