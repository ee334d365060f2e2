/*
 * Launches the installed game named by the current download row. It reads the row's "description"
 * column, takes the second space-separated field as the package name and starts that package's
 * launch intent in a new task. It then sends a "gameOpen" event.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.talrinex.jiyouce.util.GameUtils;

class GameDetailOpenListener implements View.OnClickListener {

	final GameDetailActivity activity;

	GameDetailOpenListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			String des = activity.cursor.getString(activity.cursor
					.getColumnIndexOrThrow("description"));

			// 描述格式为 "游戏ID 包名 缩略图"
			String[] array = des.split(" ");
			String packageName = array[1];

			PackageManager packageManager = activity.getPackageManager();
			Intent intent = packageManager
					.getLaunchIntentForPackage(packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			GameUtils.sendGameEvent(activity.getApplicationContext(), activity.gameInfo.getGameId()+"", activity.gameInfo.getGameName(), activity.gameInfo.getPackName(), "gameOpen");
		} catch (Exception e) {
			// A missing column, fewer than two fields, or no launch intent for the package all end
			// here: the exception is printed and nothing is started.
			e.printStackTrace();
		}
	}

}
