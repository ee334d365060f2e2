/*
 * Click handler for the download button in state 2. It finds the game's task by the id stored in
 * GameUtils.TASK_IDS and opens the installer for that row through the fragment's openInstaller. An
 * empty cursor opens nothing. Unlike the cover handler, it sends no event.
 */
package com.talrinex.jiyouce;

import android.database.Cursor;
import android.view.View;

import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;

class InstallClickListener implements View.OnClickListener {
	
	final FoundDetailFragment fragment;
	
	InstallClickListener(FoundDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		c.b query = new c.b().a((long) GameUtils.TASK_IDS
				.get(fragment.item.getGameId() + ""));
		Cursor cursor = fragment.downloadManager.a(query);
		if (cursor.moveToFirst()) {
			fragment.openInstaller(cursor);
		}
		cursor.close();
	}
	
	
}
