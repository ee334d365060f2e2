/*
 * Click handler for a promoted-game row in status 0 that starts the game's download. On network
 * type 1 it builds and submits the request at once. On any other type it shows the net_tip dialog
 * and leaves the same steps to StartDownloadCallback's confirm, so the two request-building blocks
 * must stay in step.
 */
package com.talrinex.jiyouce.adapter;

import android.net.Uri;
import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameSummary;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

	class StartDownloadListener implements View.OnClickListener {
		private final GameSummary game;
		final PromoteGameListAdapter adapter;
		StartDownloadListener(PromoteGameListAdapter adapter,GameSummary game) {
		    this.adapter = adapter;
			this.game = game;
		}

		@Override
		public void onClick(View v) {
			if (NetworkType.getNetworkType(adapter.context) != 1) {
				DialogHelper dialog = new DialogHelper(adapter.context);

				dialog
						.showMessage(
								new StartDownloadCallback(this,game),
								adapter.context.getResources()
										.getString(R.string.net_tip));
			} else {

				Uri resource = Uri.parse(game.getDownloadUrl());
				com.mozillaonline.providers.downloads.c.c_2 request = new com.mozillaonline.providers.downloads.c.c_2(resource);
				// The folder from GameUtils.CURRENT_FOLDER is passed together with the game name
				// plus ".apk".
				request.a(GameUtils.CURRENT_FOLDER, game
						.getGameName()
						+ ".apk");
				request.a(false);
				request.a(game.getGameName());
				// The launch path later splits this on spaces and reads index 1 as the package
				// name.
				request
						.b(game.getGameId() + " "
								+ game.getPackageName() + " "
								+ game.getThumbnail());
				long id = adapter.downloadManager.a(request);
				// Recording the returned id under the game id is how the install, launch, pause,
				// resume and cancel listeners find this download.
				GameUtils.TASK_IDS.put(game.getGameId()+ "", id);
				GameUtils.sendGameEvent(adapter.context,game.getGameId()+ "",
				 		game.getGameName(),
						game.getPackageName(), "gameStartDownload");
				// Redrawing rebinds the rows so this row picks up its new status and listener.
				adapter.notifyDataSetChanged();
			}
		}
	}
