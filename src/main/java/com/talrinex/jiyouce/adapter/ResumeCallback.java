/*
 * Dialog callback used by ResumeClickListener: confirming passes the game's task id from
 * GameUtils.TASK_IDS to the list adapter's downloadManager.d, and cancelling does nothing.
 */
package com.talrinex.jiyouce.adapter;

import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

class ResumeCallback implements DialogHelper.DialogListener {
	final ResumeClickListener parent;
	private final GameListItem game;

	ResumeCallback(ResumeClickListener p, GameListItem item) {
		parent = p;
		game = item;
	}

	@Override
	public void onConfirm() {
		parent.owner.downloadManager.d(GameUtils.TASK_IDS.get(game
				.getGameId() + "").longValue());
	}

	@Override
	public void onCancel() {

	}
}
