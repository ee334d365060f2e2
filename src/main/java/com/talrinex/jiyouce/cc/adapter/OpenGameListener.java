/*
 * Click handler for rows with status 3. It reads the game's download task row, takes a package
 * name from its description column and launches that package, then sends a gameOpen event.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.talrinex.jiyouce.model.GameInfo;
import com.talrinex.jiyouce.util.GameUtils;

class OpenGameListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final GameInfo item;

    OpenGameListener(DownloadListAdapter downloadListAdapter, GameInfo gameinfo) {
        super();
        adapter = downloadListAdapter;
        item = gameinfo;
    }

    @Override
    public void onClick(View arg0) {
        try {
            com.mozillaonline.providers.downloads.c.b query = new com.mozillaonline.providers.downloads.c.b()
                    .a(GameUtils.TASK_IDS.get(item.getGameId() + "").longValue());
            Cursor cursor = adapter.downloader.a(query);
            try {
            if (cursor.moveToFirst()) {
                // The package name is the second space-separated token of description, so "A B C"
                // gives B. Fewer than two tokens throws, and the outer catch logs it.
                String packageName = cursor.getString(cursor.getColumnIndexOrThrow("description")).split(" ")[1];
                Intent Intent = adapter.context.getPackageManager().getLaunchIntentForPackage(packageName);
                // A package with no launch intent yields null, and this call then throws into the
                // outer catch.
                Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(Intent);
            }
            // Sent whenever the query succeeds, even if the cursor had no row.
            GameUtils.sendGameEvent(adapter.context, item.getGameId() + "", item.getGameName(), item.getTag(), "gameOpen");
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
