/*
 * Confirm action of the pause dialog: it passes downloadManager.d the task id stored under the
 * string form of the game id, while cancel leaves the download as it is.
 */
package com.talrinex.jiyouce;

import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

class GameDetailPauseDownloadCallback implements DialogHelper.DialogListener {

	final GameDetailPauseDownloadListener parent;

	GameDetailPauseDownloadCallback(GameDetailPauseDownloadListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {

		parent.activity.downloadManager
				.d(GameUtils.TASK_IDS.get(parent.activity.gameInfo
						.getGameId() + ""));
	}

	@Override
	public void onCancel() {
		// do nothing
	}

}
