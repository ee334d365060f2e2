/*
 * Click handler for a game icon in GameListAdapter3 that picks its action from the game's current
 * download status. Status 2 looks up the download record and hands it to the adapter's
 * openDownloadedFile. Status 3 reads the package name from the record's description and launches
 * that app. Any other status opens GameDetailActivity, and the install and open paths also report
 * an event through GameUtils.sendGameEvent.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.talrinex.jiyouce.GameDetailActivity;
import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.util.GameUtils;

class GameItemClickListener implements View.OnClickListener {

	final GameListAdapter3 adapter;
	private final GameListItem game;

	GameItemClickListener(GameListAdapter3 adapter,GameListItem game) {
		this.adapter = adapter;
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		// status of the clicked game itself, not of the row bound last
		int status = GameUtils.getStatusByName(game.getGameId() + "", adapter.context);
		if (status == 2) {
			// The query gets the task id stored under this game's id in GameUtils.TASK_IDS and
			// goes to the download manager's a, which returns a cursor; an empty cursor skips the
			// install.
			com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b()
					.a(GameUtils.TASK_IDS.get(game.getGameId() + ""));
			Cursor c = adapter.downloadManager.a(query);
			if (c.moveToFirst()) {
				adapter.openDownloadedFile(c);
			}
			// The cursor is closed whether or not a row was found, and the gameInstall event is
			// sent in either case.
			c.close();
			GameUtils.sendGameEvent(adapter.context, game.getGameId() + "",
					game.getGameName(), game.getPackageName(),
					"gameInstall");
		} else if (status == 3) {
			try {
				com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b()
						.a(GameUtils.TASK_IDS.get(game.getGameId()+ ""));
				Cursor c = adapter.downloadManager.a(query);
				try {
				if (c.moveToFirst()) {
					String description = c.getString(c
							.getColumnIndexOrThrow("description"));
					// StartDownloadListener stored the description as "gameId packageName
					// thumbnail", so for "42 pkg.name thumb" index 1 yields "pkg.name".
					String[] des = description.split(" ");

					Intent intent = adapter.context.getPackageManager()
							.getLaunchIntentForPackage(des[1]);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					adapter.context.startActivity(intent);
				}
				} finally {
					c.close();
				}
				GameUtils.sendGameEvent(adapter.context, game.getGameId()+ "", game
						.getGameName(), game.getPackageName(),
						"gameOpen");
			} catch (Exception e) {
				// Any exception from the query through the launch is printed and swallowed. The
				// gameOpen event then is not sent, since it comes after the failing step inside
				// the same try.
				e.printStackTrace();
			}

		} else {
			// Every status other than 2 or 3, 0 included, falls through to the detail screen;
			// NEW_TASK allows starting it from a non-Activity context.
			Intent intent = new Intent(adapter.context, GameDetailActivity.class);
			intent.putExtra("GAMEID", game.getGameId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
		}
	}
}
