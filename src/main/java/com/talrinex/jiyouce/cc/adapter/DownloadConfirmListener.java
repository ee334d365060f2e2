/*
 * Receives the answer to the mobile-data warning. Confirming starts the same download task the
 * Wi-Fi path would, reached through the click listener's host adapter; cancelling starts nothing.
 */
package com.talrinex.jiyouce.cc.adapter;

import com.talrinex.jiyouce.model.GameInfo;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

class DownloadConfirmListener implements DialogHelper.DialogListener {

	final DownloadClickListener parent;
	
    private final GameInfo item;

    DownloadConfirmListener(DownloadClickListener parent, GameInfo item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void onConfirm() {
        parent.host.downloader.startDownload(GameUtils.TASK_IDS.get(item.getGameId() + ""));

    }

    @Override
    public void onCancel() {
        
    }

}
