/*
 * Click handler for the cover image of a FoundDetailFragment, chosen by the fragment's last
 * computed downloadState. State 2 opens the installer for the downloaded file and sends a
 * gameInstall event. State 3 launches the installed app, using the package name stored in the
 * download description, and sends gameOpen. Every other state opens GameDetailActivity for the
 * game.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;

class FoundDetailActionListener implements View.OnClickListener {

	final FoundDetailFragment fragment;
	
	FoundDetailActionListener(FoundDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.downloadState == 2) {
			// The task id comes from GameUtils.TASK_IDS under the game id as a string, as stored
			// when the download was started. With no stored id the tap does nothing, as in state 3.
			try {
				c.b query = new c.b().a((long) GameUtils.TASK_IDS
						.get(fragment.item.getGameId() + ""));
				Cursor cursor = fragment.downloadManager
						.a(query);
				// An empty cursor skips the installer, but the gameInstall event below is still
				// sent.
				if (cursor.moveToFirst()) {
					fragment.openInstaller(cursor);
				}
				cursor.close();
				GameUtils.sendGameEvent(fragment.context, fragment.item.getGameId() + "",
						fragment.item.getGameName(),fragment.item.getPackageName(),"gameInstall");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (fragment.downloadState == 3) {
			try {
				c.b query = new c.b().a((long) GameUtils.TASK_IDS
						.get(fragment.item.getGameId() + ""));
				Cursor cursor = fragment.downloadManager
						.a(query);
				try {
				String packageName = null;
				if (cursor.moveToFirst()) {
					// The description holds "gameId packageName thumbnail"
					String description = cursor
							.getString(cursor
									.getColumnIndexOrThrow("description"));
					String[] splitted = description.split(" ");
					packageName = splitted[1];
					// If the package has no launch intent, addFlags throws. The outer catch takes
					// it, so neither the app nor the gameOpen event fires. The finally block still
					// closes the cursor.
					Intent LaunchIntent = fragment.context
							.getPackageManager()
							.getLaunchIntentForPackage(packageName);
					LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					fragment.context.startActivity(LaunchIntent);
				}
				} finally {
					cursor.close();
				}
				GameUtils.sendGameEvent(fragment.context,fragment.item.getGameId() + "",
						fragment.item.getGameName(),fragment.item.getPackageName(),"gameOpen");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// States 0, 1, 4 and 5 all land here and pass the game id as the GAMEID extra.
			Intent intent = new Intent(fragment.getActivity(),
					GameDetailActivity.class);
			intent.putExtra("GAMEID", fragment.item.getGameId());
			fragment.getActivity().startActivity(intent);
			// The new screen slides in from the bottom, while the current one uses translate_null.
			fragment.getActivity()
					.overridePendingTransition(R.anim.translate_from_bottom_to_center,R.anim.translate_null);
		}

	}
}
