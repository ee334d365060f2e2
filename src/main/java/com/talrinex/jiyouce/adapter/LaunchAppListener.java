/*
 * Click handler for a promoted-game row in status 3 that launches the installed game. It reads the
 * game's download record, takes the package name from the description that StartDownloadListener
 * wrote, and starts that package's launch intent.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.talrinex.jiyouce.model.GameSummary;
import com.talrinex.jiyouce.util.GameUtils;

class LaunchAppListener implements View.OnClickListener {

	private final GameSummary game;
	final PromoteGameListAdapter adapter;
	LaunchAppListener(PromoteGameListAdapter adapter,GameSummary game) {
		this.adapter = adapter;
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		try {
			com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b()
					.a(GameUtils.TASK_IDS.get(game.getGameId()+ ""));
			Cursor c = adapter.downloadManager.a(query);
			try {
			if (c.moveToFirst()) {
				String description = c.getString(c
						.getColumnIndexOrThrow("description"));
				// The description has the form "gameId packageName thumbnail", so index 1 is the
				// package name.
				String[] des = description.split(" ");

				Intent intent = adapter.context.getPackageManager()
						.getLaunchIntentForPackage(des[1]);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.context.startActivity(intent);
			}
			} finally {
				c.close();
			}

		} catch (Exception e) {
			// Any exception, from the query through the launch, is printed and swallowed, and the
			// inner finally has still closed the cursor.
			e.printStackTrace();
		}
	}
}
