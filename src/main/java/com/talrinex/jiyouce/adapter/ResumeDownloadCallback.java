/*
 * Dialog callback for the resume prompt. On confirm it passes the game's task id from
 * GameUtils.TASK_IDS to the download manager's e method, reached through parent.adapter. On cancel
 * it does nothing.
 */
package com.talrinex.jiyouce.adapter;

import com.talrinex.jiyouce.model.GameDetail;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

/**
 * 继续下载回调
 */
class ResumeDownloadCallback implements DialogHelper.DialogListener{
	final ResumeDownloadClickListener parent;
	private final GameDetail gameInfo;
	ResumeDownloadCallback(ResumeDownloadClickListener parent, GameDetail gameInfo){
		this.parent = parent;
		this.gameInfo = gameInfo;
	}
	
	@Override
	public void onConfirm() {
		parent.adapter.downloadManager.e(GameUtils.TASK_IDS.get(gameInfo.getGameId()+""));
	}
	
	@Override
	public void onCancel() {
		return;
	}
	
}
