/*
 * Dialog callback used by ResumeDownloadListener: on confirm it passes the game's stored task id
 * to the adapter download manager's d. Cancel does nothing.
 */
package com.talrinex.jiyouce.adapter;

import com.talrinex.jiyouce.model.GameSummary;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

class ResumeDownloadCallback2 implements DialogHelper.DialogListener{
	private final GameSummary game;
	final ResumeDownloadListener parent;
	ResumeDownloadCallback2(ResumeDownloadListener parent,GameSummary game){
		this.parent = parent;
		this.game = game;
	}
	@Override
	public void onConfirm() {
		parent.adapter.downloadManager.d(GameUtils.TASK_IDS.get(game.getGameId()+ ""));
		
	}

	@Override
	public void onCancel() {
		
	}
	
}
