/*
 * Dialog answer for NetCheckRemoveClickListener: confirm restarts the download with the stored id
 * through the listener's owner, and cancel does nothing.
 */
package com.talrinex.jiyouce.adapter;

import com.talrinex.jiyouce.update.DialogHelper;

class NetTipRemoveCallback implements DialogHelper.DialogListener {
    final NetCheckRemoveClickListener owner;
    private final long id;

    NetTipRemoveCallback(NetCheckRemoveClickListener owner, long id) {
        this.owner = owner;
        this.id = id;
    }
    
    @Override
    public void onConfirm() {
        owner.owner.downloadManager.restartDownload(id);
    }

    @Override
    public void onCancel() {
        
    }
}
