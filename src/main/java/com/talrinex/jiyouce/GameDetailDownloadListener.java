/*
 * Starts a download of the current game's package. When NetworkType reports anything other than 1,
 * the click only shows the net_tip dialog and leaves the work to GameDetailDownloadTipCallback.
 * Otherwise it builds the request here, records the returned task id, refreshes the download state
 * and sends a "gameStartDownload" event.
 */
package com.talrinex.jiyouce;

import android.net.Uri;
import android.view.View;

import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;

class GameDetailDownloadListener implements View.OnClickListener {

	final GameDetailActivity activity;

	GameDetailDownloadListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (NetworkType.getNetworkType(activity.context) != 1) {
			DialogHelper dialogHelper = new DialogHelper(activity);

			dialogHelper.showMessage(new GameDetailDownloadTipCallback(this),
					activity.getResources().getString(R.string.net_tip));
		} else {
			Uri srcUri = Uri.parse(activity.gameInfo.getDownloadUrl());
			c.c_2 request = new c.c_2(srcUri);

			// The file is saved under GameUtils.CURRENT_FOLDER with the game name plus ".apk" as
			// its name.
			request.a(
					GameUtils.CURRENT_FOLDER,
					activity.gameInfo.getGameName()
							+ ".apk");
			request.a(false);
			// The cast selects the CharSequence overload of a from among its overloads.
			request.a((CharSequence) activity.gameInfo.getGameName());

			// Game id, package name and thumbnail are joined by single spaces, the order that
			// GameDetailOpenListener splits back out.
			request.b(activity.gameInfo.getGameId() + " "
					+ activity.gameInfo.getPackName() + " "
					+ activity.gameInfo.getThumbnail());

			long task_id = activity.downloadManager.a(request);
			// The key is the string form of the game id, the same key that the cancel, pause and
			// resume listeners look up.
			GameUtils.TASK_IDS.put(activity.gameInfo.getGameId()
					+ "", task_id);

			activity.refreshDownloadState();

			GameUtils.sendGameEvent(activity.getApplicationContext(), activity.gameInfo.getGameId()+"", activity.gameInfo.getGameName(), activity.gameInfo.getPackName(), "gameStartDownload");
		}

	}

}
