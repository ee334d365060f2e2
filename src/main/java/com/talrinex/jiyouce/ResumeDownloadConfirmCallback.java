/*
 * Confirm callback for the net_tip dialog from ResumeDownloadClickListener. On confirm it calls e
 * on the fragment's download manager with the task id stored under the game id string. Cancel does
 * nothing.
 */
package com.talrinex.jiyouce;

import com.talrinex.jiyouce.update.DialogHelper;
import com.talrinex.jiyouce.util.GameUtils;

class ResumeDownloadConfirmCallback implements DialogHelper.DialogListener {

	final ResumeDownloadClickListener parent;
	
	ResumeDownloadConfirmCallback(ResumeDownloadClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onConfirm() {
		parent.fragment.downloadManager.e((long) GameUtils.TASK_IDS
				.get(parent.fragment.item.getGameId() + ""));
		
	}

	@Override
	public void onCancel() {
		
	}
	
}
