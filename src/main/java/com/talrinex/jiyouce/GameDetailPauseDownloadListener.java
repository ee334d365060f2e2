/*
 * Click handler for the pause control. When NetworkType reports anything other than 1, it shows
 * the net_tip dialog and leaves the call to GameDetailPauseDownloadCallback. Otherwise it passes
 * the stored task id to downloadManager.d at once, and any exception is printed.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

class GameDetailPauseDownloadListener implements View.OnClickListener {

	final GameDetailActivity activity;

	GameDetailPauseDownloadListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			if (NetworkType.getNetworkType(activity.context) != 1) {
				DialogHelper dialogHelper = new DialogHelper(activity);

				dialogHelper.showMessage(
						new GameDetailPauseDownloadCallback(this), activity
								.getResources().getString(R.string.net_tip));
			} else {

				activity.downloadManager
						.d(GameUtils.TASK_IDS.get(activity.gameInfo
								.getGameId() + ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
