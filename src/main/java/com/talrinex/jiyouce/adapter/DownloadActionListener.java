/*
 * Runs the start, stop, install or open action for a row's task, chosen by its current status,
 * then stores the status read again after the action on the adapter.
 */
package com.talrinex.jiyouce.adapter;

import android.view.View;

import com.talrinex.jiyouce.download.DownloadTask;
import com.talrinex.jiyouce.util.GameUtils;

class DownloadActionListener implements View.OnClickListener {
	private final DownloadTask task;
	final DownloadAdapter owner;

	DownloadActionListener(DownloadAdapter downloadAdapter, DownloadTask task) {
		this.owner = downloadAdapter;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// This acts on the status of the tapped row's task; an unlisted status does nothing here.
		switch (GameUtils.getStatusByName(task.getName(), owner.context)) {
		case 1:
			// Each case sets the adapter's context on the task before acting, so the task uses it
			// for the action.
			task.setContext(owner.context);
			task.startDownload();
			break;
		case 4:
			task.setContext(owner.context);
			task.stopDownload();
			break;
		case 2:
			task.setContext(owner.context);
			task.openApkFile();
			break;
		case 3:
			task.setContext(owner.context);
			task.launchApp();
			break;
		}
		// Read after the action, so it reflects any change the action made; the StringBuilder only
		// yields the task name.
		owner.status = GameUtils.getStatusByName(
				new StringBuilder().append(task.getName()).toString(),
				owner.context);
	}
}
