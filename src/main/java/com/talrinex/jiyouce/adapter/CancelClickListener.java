/*
 * Click handler that ClassifyListAdapter binds to rows with status 5. It passes the game's task id
 * from GameUtils.TASK_IDS to the adapter's downloadManager.e. With network type 1 this happens at
 * once; with any other type it waits until the user confirms the net_tip dialog through
 * CancelCallback.
 */
package com.talrinex.jiyouce.adapter;

import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

class CancelClickListener implements View.OnClickListener {
	final ClassifyListAdapter owner;
	private final GameListItem game;

	CancelClickListener(ClassifyListAdapter p, GameListItem item) {
		owner = p;
		game = item;
	}

	@Override
	public void onClick(View sem) {
		// Any exception is printed and the click is dropped. One example is a game with no
		// TASK_IDS entry, where longValue is called on null.
		try {
			if (NetworkType.getNetworkType(owner.context) != 1) {
				DialogHelper dialog = new DialogHelper(owner.context);
				dialog.showMessage(new CancelCallback(this,game), owner.context
						.getResources().getString(R.string.net_tip));
			} else {
				owner.downloadManager.e(GameUtils.TASK_IDS.get(game
						.getGameId() + "").longValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
