/*
 * Click handler for the download button while the game is in download state 1. It calls d on the
 * fragment's download manager with the game's stored task id. Off WiFi it first asks the user to
 * confirm through the net_tip dialog.
 */
package com.talrinex.jiyouce;

import android.net.ConnectivityManager;
import android.view.View;

import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

class DownloadCancelClickListener implements View.OnClickListener {

	final FoundDetailFragment fragment;
	
	DownloadCancelClickListener(FoundDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        try {
            // Off WiFi the call waits until the user confirms the dialog, which
            // DownloadCancelConfirmCallback handles. On WiFi it runs at once.
            if (NetworkType.getNetworkType(fragment.context) != ConnectivityManager.TYPE_WIFI) {
                new DialogHelper(
                        fragment.context).showMessage(
                        new DownloadCancelConfirmCallback(this), fragment.context.getResources().getString(R.string.net_tip));
            }else{
                try {
                    // The task id is looked up under the game id as a string, such as "42". A
                    // missing entry fails on the unboxing cast, and the inner catch drops that
                    // exception, so the tap does nothing.
                    fragment.downloadManager.d((long) GameUtils.TASK_IDS
                            .get(fragment.item.getGameId() + ""));
                } catch (Exception e) {}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
