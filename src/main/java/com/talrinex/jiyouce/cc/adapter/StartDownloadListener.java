/*
 * Click handler for rows with status 0. When NetworkType reports 1, it builds a download request
 * from the game's URL, passes it CURRENT_FOLDER and the game name plus .apk, submits it, records
 * the returned id and refreshes the list. For any other network type it hands the same steps to
 * StartDownloadCallback behind the net_tip dialog.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.net.Uri;
import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.model.GameInfo;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;
import com.talrinex.jiyouce.util.GameUtils;

class StartDownloadListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final GameInfo item;

    StartDownloadListener(DownloadListAdapter downloadListAdapter, GameInfo gameinfo) {
        super();
        adapter = downloadListAdapter;
        item = gameinfo;
    }

    @Override
    public void onClick(View v) {
        int netType = NetworkType.getNetworkType(adapter.context);
        if (netType == 1) {
            Uri srcUri = Uri.parse(item.getDownloadUrl());
            com.mozillaonline.providers.downloads.c.c_2 request = new com.mozillaonline.providers.downloads.c.c_2(srcUri);
            request.a(GameUtils.CURRENT_FOLDER, item.getGameName() + ".apk");
            request.a(false);

            request.a((CharSequence) item.getGameName());
            // Game id, tag and thumbnail, joined by single spaces in that order.
            request.b(item.getGameId() + " " + item.getTag() + " " + item.getThumbnail());
            long downloadID = adapter.downloader.a(request);// 返回下载请求ID
            // The id must be stored before notifyDataSetChanged, because getView reads TASK_IDS when
            // it rebinds rows.
            GameUtils.TASK_IDS.put(item.getGameId() + "", downloadID);
            GameUtils.sendGameEvent(adapter.context, item.getGameId() + "", item.getGameName(), item.getTag(), "gameStartDownload");
            adapter.notifyDataSetChanged();
        } else {
            // Nothing is submitted on this path until the user confirms the dialog.
            new DialogHelper(adapter.context).showMessage(new StartDownloadCallback(this, item), adapter.context.getResources().getString(R.string.net_tip));
        }
    }

}
