/*
 * Click handler for the button on a paused row. For a network type other than 1 it shows the
 * net_tip dialog and leaves the action to ResumeDownloadCallback. Otherwise it passes the game's
 * stored task id to the download manager's e method right away.
 */
package com.talrinex.jiyouce.adapter;

import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameDetail;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

/**
 * 继续下载按钮
 */
class ResumeDownloadClickListener implements View.OnClickListener{
	final GameListAdapter2 adapter;
	
	private final GameDetail gameInfo;
	
	ResumeDownloadClickListener(GameListAdapter2 adapter,GameDetail gameInfo){
		this.adapter = adapter;
		this.gameInfo = gameInfo;
	}
	
	@Override
	public void onClick(View v) {
		try {
			if(NetworkType.getNetworkType(adapter.context)!=1) {
				DialogHelper dialogHelper = new DialogHelper(adapter.context);
				dialogHelper.showMessage(new ResumeDownloadCallback(this,gameInfo),adapter.context.getResources().getString(R.string.net_tip));
			}else {
				adapter.downloadManager.e(GameUtils.TASK_IDS.get(gameInfo.getGameId()+""));
			}
		}catch(Exception ex) {
			// Exceptions are printed and otherwise ignored.
			ex.printStackTrace();
		}
	}
}
