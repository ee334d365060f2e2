/*
 * Starts the download task mapped to a game's id when its view is clicked. On Wi-Fi it starts at
 * once; otherwise it starts only after the user confirms a mobile-data warning shown through
 * DialogHelper, which DownloadConfirmListener handles.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.net.ConnectivityManager;
import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameInfo;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

class DownloadClickListener implements View.OnClickListener {

	final DownloadListAdapter host;
	
    private final GameInfo item;

    DownloadClickListener(DownloadListAdapter host, GameInfo item) {
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View arg0) {
        try {
            if (NetworkType.getNetworkType(host.context) == ConnectivityManager.TYPE_WIFI) {
                // The lookup uses the id's text form, so game id 42 is looked up as "42".
                host.downloader.startDownload(GameUtils.TASK_IDS.get(item.getGameId() + ""));

            } else {
                new DialogHelper(host.context)
                        .showMessage(new DownloadConfirmListener(DownloadClickListener.this, item),
                                host.context.getResources().getString(R.string.net_tip));
            }
        } catch (Exception ex) {
            // Any failure in the network check, the lookup or the download start is only printed,
            // and the view stays as it was.
            ex.printStackTrace();
        }
    }
}
