/*
 * Open button handler. It queries the download record by the game's stored task id and takes the
 * package name from the record's description. It launches that package if the package manager has
 * a launch intent for it. A gameOpen event is sent whether or not anything launched, and
 * exceptions are only printed.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.talrinex.jiyouce.model.GameDetail;
import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;

/**
 * 打开游戏按钮
 */
class OpenGameClickListener implements View.OnClickListener{
	final GameListAdapter2 adapter;
	
	private final GameDetail gameInfo;
	
	OpenGameClickListener(GameListAdapter2 adapter,GameDetail gameInfo){
		this.adapter = adapter;
		this.gameInfo = gameInfo;
	}
	
	@Override
	public void onClick(View v) {
		try {
			c.b query = new c.b().a(GameUtils.TASK_IDS.get(gameInfo.getGameId()+""));
			Cursor cursor = adapter.downloadManager.a(query);
			if (cursor.moveToFirst()) {
				String text = cursor.getString(cursor.getColumnIndexOrThrow("description"));
				//描述包含：id，包名和图片url
				String[] description = text.split(" ");
				// The description is written as id, package name and thumbnail joined by spaces,
				// so "57 demo.game thumb.png" yields "demo.game" at index 1.
				String appPackageName = description[1];
				Intent launchIntent = adapter.context.getPackageManager().getLaunchIntentForPackage(appPackageName);
				if (launchIntent != null) {
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					adapter.context.startActivity(launchIntent);
				}
			}
			//通知打开
			GameUtils.sendGameEvent(adapter.context, gameInfo.getGameId()+"", gameInfo.getGameName(), gameInfo.getPackageName(),"gameOpen");
			cursor.close();
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
