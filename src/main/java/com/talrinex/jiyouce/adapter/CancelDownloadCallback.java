/*
 * Dialog callback for the cancel-download prompt: on confirm it looks up the game's task id in
 * GameUtils.TASK_IDS by the game id string and passes it to the download manager's d method; on
 * cancel it does nothing.
 */
package com.talrinex.jiyouce.adapter;

import com.talrinex.jiyouce.model.GameDetail;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

/**
 * 取消下载确认回调
 */
class CancelDownloadCallback implements DialogHelper.DialogListener{
	final CancelDownloadClickListener parent;
	private final GameDetail gameInfo;
	
	CancelDownloadCallback(CancelDownloadClickListener parent, GameDetail gameInfo){
		this.parent = parent;
		this.gameInfo = gameInfo;
	}
	
	@Override
	public void onConfirm() {
		parent.adapter.downloadManager.d(GameUtils.TASK_IDS.get(gameInfo.getGameId()+""));
	}
	
	@Override
	public void onCancel() {
		return;
	}
}
