/*
 * Click handler for the download button of a row that has not started. For any network type other
 * than 1 it asks first through a dialog and hands off to DownloadConfirmCallback. Otherwise it
 * builds a request for the game's URL and submits it to the adapter's download manager. It then
 * stores the returned task id in GameUtils.TASK_IDS, sends a gameStartDownload event and refreshes
 * the list.
 */
package com.talrinex.jiyouce.adapter;

import android.net.Uri;
import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameDetail;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;

/**
 * 下载按钮
 */
class DownloadClickListener implements View.OnClickListener{
	final GameListAdapter2 adapter;
	private final GameDetail gameInfo;
	DownloadClickListener(GameListAdapter2 adapter,GameDetail gameInfo){
		this.adapter = adapter;
		this.gameInfo = gameInfo;
	}
	
	@Override
	public void onClick(View v) {
		if(NetworkType.getNetworkType(adapter.context)!=1) {
			DialogHelper dialogHelper = new DialogHelper(adapter.context);
			dialogHelper.showMessage(new DownloadConfirmCallback(this,gameInfo),adapter.context.getResources().getString(R.string.net_tip));
		}else {
			Uri uri = Uri.parse(gameInfo.getDownloadUrl());
			c.c_2 done = new c.c_2(uri);
			done.a(GameUtils.CURRENT_FOLDER, gameInfo.getGameName()+".apk");
			done.a(false); 
			done.a((CharSequence) gameInfo.getGameName());
			//描述包含：id，包名和图片url
			done.b(gameInfo.getGameId()+" "+gameInfo.getPackageName()+" "+gameInfo.getThumbnail());
			long taskId  = adapter.downloadManager.a(done);
			// This entry, keyed by the game id string, is what the cancel, pause, resume, install
			// and open handlers look up later.
			GameUtils.TASK_IDS.put(gameInfo.getGameId()+"",taskId);
			//通知下载开始
			GameUtils.sendGameEvent(adapter.context, gameInfo.getGameId()+"", gameInfo.getGameName(), gameInfo.getPackageName(), "gameStartDownload");
			adapter.notifyDataSetChanged();
		}
	}
	
}
