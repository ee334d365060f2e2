/*
 * Click handler for rows with status 2. It builds a query from the game's task id in
 * GameUtils.TASK_IDS. If downloadManager returns a row, ClassifyListAdapter.openDownloadedFile
 * starts the installer on that file. The cursor is closed, and a "gameInstall" event is sent
 * whether or not a row was found.
 */
package com.talrinex.jiyouce.adapter;

import android.database.Cursor;
import android.view.View;

import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.util.GameUtils;

class InstallClickListener2 implements View.OnClickListener {
	final ClassifyListAdapter owner;
	private final GameListItem game;

	InstallClickListener2(ClassifyListAdapter p, GameListItem item) {
		owner = p;
		game = item;
	}

	@Override
	public void onClick(View sem) {
		com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b().a(
				GameUtils.TASK_IDS.get(game.getGameId() + "")
						.longValue());
		Cursor cursor = owner.downloadManager.a(query);
		if (cursor.moveToFirst()) {
			owner.openDownloadedFile(cursor);
		}
		cursor.close();
		GameUtils.sendGameEvent(owner.context, game.getGameId() + "",
				game.getGameName(), game.getPackageName(), "gameInstall");
	}
}
