/*
 * Dialog callback used by StartDownloadListener when the network prompt is confirmed. It builds a
 * download request for the game's APK and submits it through the download manager's a. It records
 * the returned task id in GameUtils.TASK_IDS under the game id, reports a gameStartDownload event
 * and redraws the list; cancel does nothing.
 */
package com.talrinex.jiyouce.adapter;

import android.net.Uri;

import com.talrinex.jiyouce.model.GameSummary;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

class StartDownloadCallback implements DialogHelper.DialogListener{
	private final GameSummary game;
	final StartDownloadListener parent;
	StartDownloadCallback(StartDownloadListener parent,GameSummary game){
		this.parent = parent;
		this.game = game;
	}
	@Override
	public void onConfirm() {
		Uri resource = Uri.parse(game.getDownloadUrl());
		com.mozillaonline.providers.downloads.c.c_2 request = new com.mozillaonline.providers.downloads.c.c_2(resource);
		request.a(GameUtils.CURRENT_FOLDER, game
				.getGameName()
				+ ".apk");
		request.a(false);
		request.a(game.getGameName());
		// The description packs "gameId packageName thumbnail" separated by single spaces, and
		// LaunchAppListener and GameItemClickListener split it and read index 1.
		request
				.b(game.getGameId() + " " + game.getPackageName()
						+ " " + game.getThumbnail());
		long id = parent.adapter.downloadManager.a(request);
		// The stored id is what the other row listeners use to find this download later.
		GameUtils.TASK_IDS.put(game.getGameId()+ "", id);
		GameUtils.sendGameEvent(parent.adapter.context, game.getGameId()+ "", game
				.getGameName(), game.getPackageName(),
				"gameStartDownload");
		parent.adapter.notifyDataSetChanged();
		
	}

	@Override
	public void onCancel() {
		
	}
	
}
