/*
 * Confirm action of the resume dialog: it passes downloadManager.e the task id stored under the
 * string form of the game id, while cancel does nothing.
 */
package com.talrinex.jiyouce;

import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

class GameDetailResumeDownloadCallback implements DialogHelper.DialogListener {

	final GameDetailResumeDownloadListener parent;

	GameDetailResumeDownloadCallback(GameDetailResumeDownloadListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		parent.activity.downloadManager
				.e(GameUtils.TASK_IDS.get(parent.activity.gameInfo
						.getGameId() + ""));
	}

	@Override
	public void onCancel() {
		// do nothing
	}

}
