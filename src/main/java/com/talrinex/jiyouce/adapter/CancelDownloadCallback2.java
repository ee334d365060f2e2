/*
 * Dialog callback used by CancelDownloadListener: on confirm it looks up the game's task id in
 * GameUtils.TASK_IDS and passes it to the adapter download manager's e. Cancel does nothing.
 */
package com.talrinex.jiyouce.adapter;

import com.talrinex.jiyouce.model.GameSummary;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

class CancelDownloadCallback2 implements DialogHelper.DialogListener{
	private final GameSummary game;
	final CancelDownloadListener parent;
	CancelDownloadCallback2(CancelDownloadListener parent,GameSummary game){
		this.parent = parent;
		this.game = game;
	}
	
	@Override
	public void onConfirm() {
		parent.adapter.downloadManager.e(GameUtils.TASK_IDS.get(game.getGameId()+ ""));
		
	}

	@Override
	public void onCancel() {
		
	}
	
}
