/*
 * Click handler for the download button in state 5. It calls e on the download manager with the
 * stored task id. Off WiFi it first shows the net_tip dialog and leaves the call to
 * ResumeDownloadConfirmCallback. Exceptions from either branch are printed.
 */
package com.talrinex.jiyouce;

import android.net.ConnectivityManager;
import android.view.View;

import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

class ResumeDownloadClickListener implements View.OnClickListener {
	
	final FoundDetailFragment fragment;
	
	ResumeDownloadClickListener(FoundDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		try {
			if (NetworkType.getNetworkType(fragment.context) != ConnectivityManager.TYPE_WIFI) {
				new DialogHelper(
						fragment.context).showMessage(
						new ResumeDownloadConfirmCallback(this), fragment.context.getResources().getString(R.string.net_tip));
			}else{
				// The key is the game id as a string, the same key DownloadStartClickListener
				// stored the task id under.
				fragment.downloadManager.e((long) GameUtils.TASK_IDS
						.get(fragment.item.getGameId() + ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
