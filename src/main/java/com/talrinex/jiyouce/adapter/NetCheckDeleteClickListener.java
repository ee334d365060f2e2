/*
 * On click, resumes the download with the stored id through the owning DownloadAdapter2 when the
 * network type is 1. Otherwise it shows the net_tip message with a NetTipDeleteCallback that
 * resumes the download on confirm. Any exception is printed.
 */
package com.talrinex.jiyouce.adapter;

import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.update.NetworkType;

class NetCheckDeleteClickListener implements View.OnClickListener {
    final DownloadAdapter2 owner;
    private final long id;

    NetCheckDeleteClickListener(DownloadAdapter2 owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        try {
            // ask for confirmation unless the network type is 1
            if (1 != NetworkType.getNetworkType(owner.context)) {
                new DialogHelper(owner.context).showMessage(new NetTipDeleteCallback(this, id), owner.context.getResources()
                        .getString(R.string.net_tip));
            } else {
                owner.downloadManager.resumeDownload(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
