/*
 * On click, passes the activity's current cursor to openInstaller and then sends a "gameInstall"
 * event with the game's id, name and package name.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.talrinex.jiyouce.util.GameUtils;

class GameDetailInstallListener implements View.OnClickListener {

	final GameDetailActivity activity;

	GameDetailInstallListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openInstaller(activity.cursor);
		GameUtils.sendGameEvent(activity.getApplicationContext(), activity.gameInfo.getGameId()+"", activity.gameInfo.getGameName(), activity.gameInfo.getPackName(), "gameInstall");
	}

}
