/*
 * Click handler for rows with status 4. It looks up the game's task id in GameUtils.TASK_IDS,
 * using the game id as a string key, and passes that id to the adapter's downloader.c.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.view.View;

import com.talrinex.jiyouce.model.GameInfo;
import com.talrinex.jiyouce.util.GameUtils;

class CancelDownloadListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final GameInfo item;

    CancelDownloadListener(DownloadListAdapter downloadListAdapter, GameInfo gameinfo) {
        super();
        adapter = downloadListAdapter;
        item = gameinfo;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any failure, including a game missing from TASK_IDS, is ignored without a log.
            adapter.downloader.c(GameUtils.TASK_IDS.get(item.getGameId() + "").longValue());
        } catch (Exception localException) {

        }

    }
}
