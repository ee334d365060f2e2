/*
 * Confirm callback for the net_tip dialog from DownloadStartClickListener. When the user accepts,
 * it repeats that listener's WiFi branch in full. It builds the request with the same folder, file
 * name and space-joined description, enqueues it and stores the task id under the game id string.
 * It then refreshes the button and sends the gameStartDownload event.
 */
package com.talrinex.jiyouce;

import android.net.Uri;

import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;
import com.mozillaonline.providers.downloads.c;

class DownloadStartConfirmCallback implements DialogHelper.DialogListener {

	final DownloadStartClickListener parent;
	
	DownloadStartConfirmCallback(DownloadStartClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onConfirm() {
		Uri uri = Uri.parse(parent.fragment.item.getDownloadUrl());

		c.c_2 request = new c.c_2(uri);
		request.a(GameUtils.CURRENT_FOLDER, parent.fragment.item.getGameName() + ".apk");
		request.a(false);
		request.a((CharSequence) parent.fragment.item.getGameName());
		// The package name must sit second in this space-joined description, because the open
		// handlers read it back as index 1.
		request.b(parent.fragment.item
				.getGameId() + " " + parent.fragment.item.getPackageName() + " " + parent.fragment.item.getThumbnail());
		long id = parent.fragment.downloadManager.a(request);
		GameUtils.TASK_IDS
				.put(parent.fragment.item.getGameId() + "", id);
		// The button refresh comes after TASK_IDS is updated, so the new state can be found.
		// Cancel leaves everything untouched.
		parent.fragment.updateDownloadButton();
		GameUtils.sendGameEvent(parent.fragment.context, parent.fragment.item
				.getGameId() + "", parent.fragment.item.getGameName(),parent.fragment.item.getPackageName(),"gameStartDownload");
	}

	@Override
	public void onCancel() {
		
	}
	
	
}
