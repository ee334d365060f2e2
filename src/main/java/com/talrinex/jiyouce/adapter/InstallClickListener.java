/*
 * Install button handler. It queries the download record by the game's stored task id and, if a
 * row exists, has the adapter launch the package installer for the downloaded file. The cursor is
 * then closed, and a gameInstall event is sent even when no row was found.
 */
package com.talrinex.jiyouce.adapter;

import android.database.Cursor;
import android.view.View;

import com.talrinex.jiyouce.model.GameDetail;
import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;

/**
 * 安装按钮
 */
class InstallClickListener implements View.OnClickListener{
	final GameListAdapter2 adapter;
	
	private final GameDetail gameInfo;
	
	InstallClickListener(GameListAdapter2 adapter,GameDetail gameInfo){
		this.adapter = adapter;
		this.gameInfo = gameInfo;
	}
	
	@Override
	public void onClick(View v) {
		c.b query = new c.b().a(GameUtils.TASK_IDS.get(gameInfo.getGameId()+""));
		Cursor cursor = adapter.downloadManager.a(query);
		if (cursor.moveToFirst()) {
			adapter.installApk(cursor);
		}
		cursor.close();
		//通知安装
		GameUtils.sendGameEvent(adapter.context, gameInfo.getGameId()+"", gameInfo.getGameName(), gameInfo.getPackageName(),"gameInstall");
	}
	
}
