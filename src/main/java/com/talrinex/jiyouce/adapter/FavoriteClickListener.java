/*
 * Pauses the download with the stored id through the owning DownloadAdapter2's download manager
 * when clicked, ignoring any exception.
 */
package com.talrinex.jiyouce.adapter;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
    final DownloadAdapter2 owner;
    private final long id;

    FavoriteClickListener(DownloadAdapter2 owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.downloadManager.pauseDownload(id);
        } catch (Exception e) {
        }
    }
}
