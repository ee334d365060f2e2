/*
 * Click handler for the cancel button of a row waiting to download. For any network type other
 * than 1 it shows a dialog with the net_tip text and leaves the action to CancelDownloadCallback.
 * Otherwise it passes the game's stored task id straight to the download manager's d method.
 */
package com.talrinex.jiyouce.adapter;

import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameDetail;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

/**
 * 取消下载按钮
 */
class CancelDownloadClickListener implements View.OnClickListener{
	/**
	 * Package-visible so CancelDownloadCallback can reach the adapter's download manager through
	 * its parent field.
	 */
	final GameListAdapter2 adapter;
	
	private final GameDetail gameInfo;
	
	CancelDownloadClickListener(GameListAdapter2 adapter,GameDetail gameInfo){
		this.adapter = adapter;
		this.gameInfo = gameInfo;
	}
	
	@Override
	public void onClick(View v) {
		try {
			if(NetworkType.getNetworkType(adapter.context)!=1) {
				DialogHelper dialogHelper = new DialogHelper(adapter.context);
				dialogHelper.showMessage(new CancelDownloadCallback(this,gameInfo),adapter.context.getResources().getString(R.string.net_tip));
			}else {
				adapter.downloadManager.d(GameUtils.TASK_IDS.get(gameInfo.getGameId()+""));
			}
		}catch(Exception ex) {
			// Exceptions from the lookup or the call are printed and otherwise ignored.
			ex.printStackTrace();
		}
	}
}
