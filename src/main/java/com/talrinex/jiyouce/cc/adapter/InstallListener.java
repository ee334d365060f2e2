/*
 * Click handler for rows with status 2. It queries the downloader for the game's task; if a row
 * comes back, it hands the cursor to the adapter to open the downloaded file. It then sends a
 * gameInstall event.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.database.Cursor;
import android.view.View;

import com.talrinex.jiyouce.model.GameInfo;
import com.talrinex.jiyouce.util.GameUtils;

class InstallListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final GameInfo item;

    InstallListener(DownloadListAdapter downloadListAdapter, GameInfo gameinfo) {
        super();
        adapter = downloadListAdapter;
        item = gameinfo;
    }

    @Override
    public void onClick(View v) {
        // TASK_IDS must hold an entry for the game here; a missing entry throws out of onClick.
        com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b()
                .a(GameUtils.TASK_IDS.get(item.getGameId() + "").longValue());
        Cursor cursor = adapter.downloader.a(query);
        if (cursor.moveToFirst()) {
            DownloadListAdapter.access$4000(adapter, cursor);
        }
        cursor.close();
        GameUtils.sendGameEvent(adapter.context, item.getGameId() + "", item.getGameName(), item.getTag(), "gameInstall");

    }
}
