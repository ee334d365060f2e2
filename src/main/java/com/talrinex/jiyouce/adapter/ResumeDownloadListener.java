/*
 * Click handler for a promoted-game row in status 1. On network type 1 it calls the download
 * manager's d with the game's task id directly. On any other type it first shows the net_tip
 * dialog and leaves the call to ResumeDownloadCallback2's confirm.
 */
package com.talrinex.jiyouce.adapter;

import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameSummary;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

class ResumeDownloadListener implements View.OnClickListener {
	private final GameSummary game;
	final PromoteGameListAdapter adapter;
	ResumeDownloadListener(PromoteGameListAdapter adapter,GameSummary game) {
		this.adapter = adapter;
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		try {
			if (NetworkType.getNetworkType(adapter.context) != 1) {
				DialogHelper dialog = new DialogHelper(adapter.context);

				dialog
						.showMessage(
								new ResumeDownloadCallback2(this,game),
								adapter.context.getResources()
										.getString(R.string.net_tip));

			} else {
				adapter.downloadManager.d(GameUtils.TASK_IDS.get(game
						.getGameId()
						+ ""));

			}

		} catch (Exception e) {
			// Exceptions from the network check, the dialog or the call are printed and not
			// rethrown.
			e.printStackTrace();
		}
	}
}
