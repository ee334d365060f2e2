/*
 * Click handler for the download button in download state 0. On WiFi it builds a download request
 * for the game's APK and enqueues it. It then records the returned task id, reports a
 * gameStartDownload event and refreshes the button. Off WiFi the same steps run only after the
 * user confirms the net_tip dialog in DownloadStartConfirmCallback.
 */
package com.talrinex.jiyouce;

import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;

class DownloadStartClickListener implements View.OnClickListener {

	final FoundDetailFragment fragment;
	
	DownloadStartClickListener(FoundDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (NetworkType.getNetworkType(fragment.context) != ConnectivityManager.TYPE_WIFI) {
			new DialogHelper(
					fragment.context).showMessage(
					new DownloadStartConfirmCallback(this), fragment.context.getResources().getString(R.string.net_tip));
		}else{
			Uri uri = Uri.parse(fragment.item.getDownloadUrl());

			c.c_2 request = new c.c_2(uri);
			// The file goes into GameUtils.CURRENT_FOLDER and is named after the game, for example
			// "Puzzle Run.apk".
			request.a(GameUtils.CURRENT_FOLDER, fragment.item.getGameName() + ".apk");
			request.a(false);
			request.a((CharSequence) fragment.item.getGameName());
			request.b(fragment.item
					.getGameId() + " " + fragment.item.getPackageName() + " " + fragment.item.getThumbnail());
			long id = fragment.downloadManager.a(request);
			// The returned id is stored under the game id string. Every later action on this game
			// (install, open, pause, resume, d) finds its task through this entry.
			GameUtils.TASK_IDS
					.put(fragment.item.getGameId() + "", id);
			GameUtils.sendGameEvent(fragment.context, fragment.item
					.getGameId() + "", fragment.item.getGameName(),fragment.item.getPackageName(),"gameStartDownload");
			// The button is refreshed only after the id is stored, so that getStatusByName can see
			// the new task.
			fragment.updateDownloadButton();
			
		}
	}
	
}
