/*
 * Dialog callback used by StartDownloadClickListener when the network type is not 1. Confirming
 * runs the same steps as that listener's direct branch: it builds a request from the game's
 * download URL, passes it to downloadManager.a, saves the returned id in GameUtils.TASK_IDS under
 * the game id string, sends a "gameStartDownload" event and redraws the list. Keep the two copies
 * in step. Cancelling does nothing.
 */
package com.talrinex.jiyouce.adapter;

import android.net.Uri;

import com.talrinex.jiyouce.model.GameListItem;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

class StartDownloadCallback2 implements DialogHelper.DialogListener {
	final StartDownloadClickListener parent;
	private final GameListItem game;

	StartDownloadCallback2(StartDownloadClickListener p, GameListItem item) {
		parent = p;
		game = item;
	}

	@Override
	public void onConfirm() {
		Uri downloadUri = Uri.parse(game.getDownloadUrl());

		com.mozillaonline.providers.downloads.c.c_2 request = new com.mozillaonline.providers.downloads.c.c_2(downloadUri);
		request.a(GameUtils.CURRENT_FOLDER, game
				.getGameName() + ".apk");
		request.a(false);

		request.a((CharSequence) game.getGameName());
		request.b(game.getGameId()
				+ " "
				+ game.getPackageName()
				+ " " + game.getThumbnail());
		long reference = parent.owner.downloadManager.a(request);// 开始下载
		GameUtils.TASK_IDS.put(game.getGameId() + "", reference);
		GameUtils.sendGameEvent(parent.owner.context, game.getGameId()
				+ "", game.getGameName(), game.getPackageName(),
				"gameStartDownload");
		parent.owner.notifyDataSetChanged();
	}

	@Override
	public void onCancel() {

	}
}
