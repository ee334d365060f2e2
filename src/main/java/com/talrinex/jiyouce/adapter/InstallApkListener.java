/*
 * Click handler for a promoted-game row in status 2. It queries the download record for the game's
 * stored task id and, if a row exists, lets PromoteGameListAdapter.openDownloadedFile start the
 * install; the cursor is closed either way.
 */
package com.talrinex.jiyouce.adapter;

import android.database.Cursor;
import android.view.View;

import com.talrinex.jiyouce.model.GameSummary;
import com.talrinex.jiyouce.util.GameUtils;

class InstallApkListener implements View.OnClickListener {

	private final GameSummary game;
	final PromoteGameListAdapter adapter;
	InstallApkListener(PromoteGameListAdapter adapter,GameSummary game) {
	    this.adapter = adapter;
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b()
				.a(GameUtils.TASK_IDS.get(game.getGameId()+ ""));
		Cursor c = adapter.downloadManager.a(query);
		if (c.moveToFirst()) {
			adapter.openDownloadedFile(c);
		}
		c.close();
	}
}
