/*
 * Click handler for rows with status 1. When NetworkType reports 1, it passes the game's task id
 * to downloader.d at once. For any other network type it shows the net_tip dialog, and
 * PauseDownloadCallback makes the same call on confirm.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameInfo;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

class PauseDownloadListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final GameInfo item;

    PauseDownloadListener(DownloadListAdapter downloadListAdapter, GameInfo gameinfo) {
        super();
        adapter = downloadListAdapter;
        item = gameinfo;
    }

    @Override
    public void onClick(View v) {
        try {
            int netType = NetworkType.getNetworkType(adapter.context);
            if (netType == 1) {
                // A game missing from TASK_IDS throws here, and the error is only logged.
                adapter.downloader.d(GameUtils.TASK_IDS.get(item.getGameId() + "").longValue());
            } else {
                // The callback holds this listener so it can reach the adapter's downloader.
                new DialogHelper(adapter.context).showMessage(new PauseDownloadCallback(this, item), adapter.context.getResources().getString(R.string.net_tip));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
