/*
 * Dialog callback that starts the download once the user confirms the network prompt from
 * DownloadClickListener. It does the same request, task id bookkeeping, gameStartDownload event
 * and refresh as that listener's direct path, reaching the context and download manager through
 * parent.adapter.
 */
package com.talrinex.jiyouce.adapter;

import android.net.Uri;

import com.talrinex.jiyouce.model.GameDetail;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;

/**
 * 下载确认回调
 */
class DownloadConfirmCallback implements DialogHelper.DialogListener{
	final DownloadClickListener parent;
	private final GameDetail gameInfo;
	
	DownloadConfirmCallback(DownloadClickListener parent,GameDetail gameInfo){
		this.parent = parent;
		this.gameInfo = gameInfo;
	}
	
	@Override
	public void onConfirm() {
		Uri uri = Uri.parse(gameInfo.getDownloadUrl());
		c.c_2 done = new c.c_2(uri);
		done.a(GameUtils.CURRENT_FOLDER, gameInfo.getGameName()+".apk");
		done.a(false); 
		done.a((CharSequence) gameInfo.getGameName());
		//描述包含：id，包名和图片url
		done.b(gameInfo.getGameId()+" "+gameInfo.getPackageName()+" "+gameInfo.getThumbnail());
		long taskId  = parent.adapter.downloadManager.a(done);
		GameUtils.TASK_IDS.put(gameInfo.getGameId()+"",taskId);
		//通知下载开始
		GameUtils.sendGameEvent(parent.adapter.context, gameInfo.getGameId()+"", gameInfo.getGameName(), gameInfo.getPackageName(),"gameStartDownload");
		parent.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCancel() {
		return;
	}
	
}
