/*
 * Click handler for rows with status 0 that starts a new download for the game. With network type
 * 1 it does so at once; otherwise it waits until the user confirms the net_tip dialog through
 * StartDownloadCallback2.
 */
package com.talrinex.jiyouce.adapter;

import android.net.Uri;
import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

class StartDownloadClickListener implements View.OnClickListener 
{
	final ClassifyListAdapter owner;
	private final GameListItem game;

	StartDownloadClickListener(ClassifyListAdapter p, GameListItem item) {
		owner = p;
		game = item;
	}

	@Override
	public void onClick(View sem) {
		if (NetworkType.getNetworkType(owner.context) != 1) {
			DialogHelper dialog = new DialogHelper(owner.context);
			dialog.showMessage(new StartDownloadCallback2(this,game),
					owner.context.getResources().getString(R.string.net_tip));
		} else {
			Uri downloadUri = Uri.parse(game.getDownloadUrl());

			com.mozillaonline.providers.downloads.c.c_2 request = new com.mozillaonline.providers.downloads.c.c_2(downloadUri);
			request.a(GameUtils.CURRENT_FOLDER, game.getGameName()
					+ ".apk");
			request.a(false);

			request.a((CharSequence) game.getGameName());
			// Joins game id, package name and thumbnail with single spaces, e.g. "42 pkg.name
			// icon".
			request.b(game.getGameId() + " "
					+ game.getPackageName() + " "
					+ game.getThumbnail());

			long reference = owner.downloadManager.a(request);// 开始下载
			// The returned id is stored under the game id as a string, e.g. game 42 under "42".
			// Every other row listener reads it back from here. notifyDataSetChanged then rebinds
			// the rows, so this game's status and listener are looked up again.
			GameUtils.TASK_IDS.put(game.getGameId() + "", reference);
			GameUtils
					.sendGameEvent(owner.context, game.getGameId()
							+ "", game.getGameName(), game
							.getPackageName(),"gameStartDownload");
			owner.notifyDataSetChanged();
		}
	}
}
