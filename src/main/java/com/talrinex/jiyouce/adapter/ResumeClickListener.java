/*
 * Click handler for rows with status 1. With network type 1 it passes the game's task id straight
 * to downloadManager.d. With any other type it shows the net_tip dialog and leaves that call to
 * ResumeCallback's confirm. Exceptions, such as a missing TASK_IDS entry, are printed and the
 * click is dropped.
 */
package com.talrinex.jiyouce.adapter;

import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

class ResumeClickListener implements View.OnClickListener {
	final ClassifyListAdapter owner;
	private final GameListItem game;

	ResumeClickListener(ClassifyListAdapter p, GameListItem item) {
		owner = p;
		game = item;
	}

	@Override
	public void onClick(View sem) {
		try {
			if (NetworkType.getNetworkType(owner.context) != 1) {
				DialogHelper dialog = new DialogHelper(owner.context);
				dialog.showMessage(new ResumeCallback(this,game),
						owner.context.getResources().getString(R.string.net_tip));
			} else {
				// 继续点击开始
				owner.downloadManager.d(
						GameUtils.TASK_IDS.get(game.getGameId()
								+ "").longValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
