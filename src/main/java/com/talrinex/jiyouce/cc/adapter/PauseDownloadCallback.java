package com.talrinex.jiyouce.cc.adapter;

import com.talrinex.jiyouce.model.GameInfo;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

/**
 * Confirmation path for PauseDownloadListener, used when the network type is not 1.
 */
class PauseDownloadCallback implements DialogHelper.DialogListener {
    private final GameInfo item;
    final PauseDownloadListener parent;

    PauseDownloadCallback(PauseDownloadListener pauseDownloadListener, GameInfo gameinfo) {
        super();
        parent = pauseDownloadListener;
        item = gameinfo;
    }

    @Override
    public void onConfirm() {
        // Unlike the listener, this has no catch, so a game absent from TASK_IDS throws out of
        // onConfirm.
        parent.adapter.downloader.d(GameUtils.TASK_IDS.get(item.getGameId() + "").longValue());
    }

    @Override
    public void onCancel() {

    }

}
