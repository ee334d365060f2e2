/*
 * Dialog callback that CancelClickListener uses when the network type is not 1: confirming passes
 * this game's task id from GameUtils.TASK_IDS to the list adapter's downloadManager.e, and
 * cancelling does nothing.
 */
package com.talrinex.jiyouce.adapter;

import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

class CancelCallback implements DialogHelper.DialogListener {
	final CancelClickListener parent;
	private final GameListItem game;

	CancelCallback(CancelClickListener p, GameListItem item) {
		parent = p;
		game = item;
	}

	@Override
	public void onConfirm() {
		parent.owner.downloadManager.e(GameUtils.TASK_IDS.get(game
				.getGameId() + "").longValue());
	}

	@Override
	public void onCancel() {

	}
}
