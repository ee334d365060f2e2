/*
 * Click handler for a promoted-game row in status 4. It passes the game's stored task id to the
 * download manager's c directly, with no network check or dialog.
 */
package com.talrinex.jiyouce.adapter;

import android.util.Log;
import android.view.View;

import com.talrinex.jiyouce.model.GameSummary;
import com.talrinex.jiyouce.util.GameUtils;

class PauseDownloadListener implements View.OnClickListener {
	private final GameSummary game;
	final PromoteGameListAdapter adapter;
	PauseDownloadListener(PromoteGameListAdapter adapter, GameSummary game) {
		this.adapter = adapter;
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		try {
			adapter.downloadManager.c(GameUtils.TASK_IDS.get(game
					.getGameId()
					+ ""));
		} catch (Exception e) {
			// A failure is logged as a warning and not rethrown.
			Log.w("PauseDownloadListener", "Failed to pause download", e);
		}
	}
}
