/*
 * Runs the download when the user confirms the network dialog raised by
 * GameDetailDownloadListener. It builds the same request, stores the task id under the string form
 * of the game id, sends the start event and refreshes the download state; cancelling does nothing.
 */
package com.talrinex.jiyouce;

import android.net.Uri;

import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;

class GameDetailDownloadTipCallback implements DialogHelper.DialogListener {

	final GameDetailDownloadListener parent;

	GameDetailDownloadTipCallback(GameDetailDownloadListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		Uri srcUri = Uri.parse(parent.activity.gameInfo.getDownloadUrl());
		c.c_2 request = new c.c_2(srcUri);

		request.a(GameUtils.CURRENT_FOLDER,
				parent.activity.gameInfo.getGameName() + ".apk");
		request.a(false);
		request.a((CharSequence) parent.activity.gameInfo.getGameName());

		// The space-joined game id, package name and thumbnail match the fields that
		// GameDetailOpenListener splits.
		request.b(parent.activity.gameInfo.getGameId() + " "
				+ parent.activity.gameInfo.getPackName() + " "
				+ parent.activity.gameInfo.getThumbnail());
		// This returned id is what later cancel, pause and resume clicks fetch from TASK_IDS.
		long task = parent.activity.downloadManager.a(request);

		GameUtils.TASK_IDS.put(
				parent.activity.gameInfo.getGameId() + "", task);

		GameUtils.sendGameEvent(parent.activity.getApplicationContext(), parent.activity.gameInfo.getGameId()+"", parent.activity.gameInfo.getGameName(), parent.activity.gameInfo.getPackName(), "gameStartDownload");
		
		parent.activity.refreshDownloadState();
	}

	@Override
	public void onCancel() {
		// do nothing
	}

}
