/*
 * Confirm action for the net_tip dialog that StartDownloadListener shows. It builds and submits
 * the same download request as the listener's direct path, records the task id in TASK_IDS and
 * refreshes the adapter. Cancel does nothing.
 */
package com.talrinex.jiyouce.cc.adapter;

import android.net.Uri;

import com.talrinex.jiyouce.model.GameInfo;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

class StartDownloadCallback implements DialogHelper.DialogListener {
    private final GameInfo item;
    final StartDownloadListener parent;

    StartDownloadCallback(StartDownloadListener startDownloadListener, GameInfo gameinfo) {
        super();
        parent = startDownloadListener;
        item = gameinfo;
    }

    @Override
    public void onConfirm() {
        Uri srcUri = Uri.parse(item.getDownloadUrl());
        com.mozillaonline.providers.downloads.c.c_2 request = new com.mozillaonline.providers.downloads.c.c_2(srcUri);
        request.a(GameUtils.CURRENT_FOLDER, item.getGameName() + ".apk");
        request.a(false);

        request.a((CharSequence) item.getGameName());
        // For game 42 with tag rpg, this passes "42 rpg " followed by the thumbnail.
        request.b(item.getGameId() + " " + item.getTag() + " " + item.getThumbnail());
        long downloadID = parent.adapter.downloader.a(request);// 返回下载请求ID
        // put replaces any earlier id stored for the same game. The key uses the same string form
        // as every TASK_IDS lookup.
        GameUtils.TASK_IDS.put(item.getGameId() + "", downloadID);
        GameUtils.sendGameEvent(parent.adapter.context, item.getGameId() + "", item.getGameName(), item.getTag(), "gameStartDownload");
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {

    }
}
