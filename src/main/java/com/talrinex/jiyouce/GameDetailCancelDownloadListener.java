/*
 * Passes downloadManager.c the task id kept in GameUtils.TASK_IDS under the string form of this
 * game's id; any exception from the lookup or the call is dropped without output.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.talrinex.jiyouce.util.GameUtils;

class GameDetailCancelDownloadListener implements View.OnClickListener {

	final GameDetailActivity activity;

	GameDetailCancelDownloadListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.downloadManager
					.c(GameUtils.TASK_IDS.get(activity.gameInfo.getGameId() + ""));
		} catch (Exception e) {
		}
	}

}
