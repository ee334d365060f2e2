/*
 * Click handler for rows with status 3. It reads the description column of the game's download
 * row, takes a package name from it, and starts that package if the package manager returns a
 * launch intent. Any exception is printed and swallowed.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;

import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.util.GameUtils;

class OpenClickListener implements View.OnClickListener {
	final ClassifyListAdapter owner;
	private final GameListItem game;

	OpenClickListener(ClassifyListAdapter p, GameListItem item) {
		owner = p;
		game = item;
	}

	@Override
	public void onClick(View sem) {
		try {
			com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b().a(
					GameUtils.TASK_IDS.get(game.getGameId() + "")
							.longValue());
			Cursor cursor = owner.downloadManager.a(query);
			if (cursor.moveToFirst()) {
				int index = cursor
						.getColumnIndexOrThrow("description");
				String descrption = cursor.getString(index);
				// The package name is the second space-separated word, e.g. "12 pkg.name icon"
				// gives "pkg.name". A description with no space throws here, so the catch ends the
				// click before the event is sent.
				String packageNameStr = descrption.split(" ")[1];

				PackageManager packageManager = owner.context
						.getPackageManager();
				Intent intent = packageManager
						.getLaunchIntentForPackage(packageNameStr);
				// NEW_TASK is needed to start an activity from a context that is not an Activity.
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					owner.context.startActivity(intent);
				}
			}
			// The event is sent whenever the query succeeds, even if the cursor was empty or
			// nothing could be launched.
			GameUtils.sendGameEvent(owner.context, game.getGameId() + "",
					game.getGameName(), game.getPackageName(), "gameOpen");
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
