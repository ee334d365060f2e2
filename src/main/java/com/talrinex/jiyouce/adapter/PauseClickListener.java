/*
 * Click handler for rows with status 4. It passes the game's task id from GameUtils.TASK_IDS to
 * the adapter's downloadManager.c and silently ignores any exception, such as a game with no saved
 * task id.
 */
package com.talrinex.jiyouce.adapter;

import android.view.View;

import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.util.GameUtils;

class PauseClickListener implements View.OnClickListener {
	final ClassifyListAdapter owner;
	private final GameListItem game;

	PauseClickListener(ClassifyListAdapter p, GameListItem item) {
		owner = p;
		game = item;
	}

	@Override
	public void onClick(View sem) {
		try {
			owner.downloadManager.c(GameUtils.TASK_IDS.get(game
					.getGameId() + "").longValue());
		} catch (Exception e) {

		}
	}
}
