/*
 * Click handler for the download button in state 4, shown with the download_pause label. It calls
 * c on the fragment's download manager with the game's stored task id. A missing id throws on
 * unboxing and is silently dropped.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.talrinex.jiyouce.util.GameUtils;

class PauseDownloadClickListener implements View.OnClickListener {
	
	final FoundDetailFragment fragment;
	
	PauseDownloadClickListener(FoundDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        try {
            fragment.downloadManager.c((long) GameUtils.TASK_IDS
                    .get(fragment.item.getGameId() + ""));
        } catch (Exception e) {}
	}
	
}
