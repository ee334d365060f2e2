/*
 * Confirm callback for the net_tip dialog from DownloadCancelClickListener. On confirm it makes
 * the same d call with the stored task id, and it ignores a missing id. Cancel does nothing.
 */
package com.talrinex.jiyouce;

import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

class DownloadCancelConfirmCallback implements DialogHelper.DialogListener {

    final DownloadCancelClickListener parent;
    
    DownloadCancelConfirmCallback(DownloadCancelClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onConfirm() {
        try {
            parent.fragment.downloadManager.d((long) GameUtils.TASK_IDS
                    .get(parent.fragment.item.getGameId() + ""));
        } catch (Exception e) {}
    }

    @Override
    public void onCancel() {}
    
}
