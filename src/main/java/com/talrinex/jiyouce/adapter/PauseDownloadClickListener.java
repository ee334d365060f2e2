package com.talrinex.jiyouce.adapter;

import android.view.View;

import com.talrinex.jiyouce.model.GameDetail;
import com.talrinex.jiyouce.util.GameUtils;

/**
 * 暂停下载按钮
 */
class PauseDownloadClickListener implements View.OnClickListener{
	final GameListAdapter2 adapter;
	
	private final GameDetail gameInfo;
	
	PauseDownloadClickListener(GameListAdapter2 adapter,GameDetail gameInfo){
		this.adapter = adapter;
		this.gameInfo = gameInfo;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Unlike cancel and resume, there is no network check here, and any failure is only
			// logged.
			adapter.downloadManager.c(GameUtils.TASK_IDS.get(gameInfo.getGameId()+""));
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
