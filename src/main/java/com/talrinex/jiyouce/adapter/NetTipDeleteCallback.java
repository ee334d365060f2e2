/*
 * Dialog answer for NetCheckDeleteClickListener: confirm resumes the download with the stored id
 * through the listener's owner, and cancel does nothing.
 */
package com.talrinex.jiyouce.adapter;

import com.talrinex.jiyouce.update.DialogHelper;

class NetTipDeleteCallback implements DialogHelper.DialogListener {
    final NetCheckDeleteClickListener owner;
    private final long id;

    NetTipDeleteCallback(NetCheckDeleteClickListener owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void onConfirm() {
        owner.owner.downloadManager.resumeDownload(id);
    }

    @Override
    public void onCancel() {

    }
}
