/*
 * Click handler for the download button in state 3. It reads the finished download's description,
 * takes the package name stored second, and launches that app in a new task. It then sends a
 * gameOpen event. Any exception is printed and stops the remaining steps.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;

class OpenAppClickListener implements View.OnClickListener {
	
	final FoundDetailFragment fragment;
	
	OpenAppClickListener(FoundDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		try {
			c.b query = new c.b().a((long) GameUtils.TASK_IDS
					.get(fragment.item.getGameId() + ""));
			Cursor cursor = fragment.downloadManager.a(query);
			String packageName = null;
			if (cursor.moveToFirst()) {
				// The description holds "gameId packageName thumbnail"
				String description = cursor
						.getString(cursor
								.getColumnIndexOrThrow("description"));
				String[] splitted = description.split(" ");
				packageName = splitted[1];
				Intent LaunchIntent = fragment.context
						.getPackageManager().getLaunchIntentForPackage(
								packageName);
				// A package with no launch intent is skipped without an error, and the event below
				// is still sent.
				if (LaunchIntent != null) {
					LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					fragment.context.startActivity(LaunchIntent);
				}
			}
			cursor.close();
			GameUtils.sendGameEvent(fragment.context,fragment.item.getGameId() + "",
					fragment.item.getGameName(), fragment.item.getPackageName(),"gameOpen");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
