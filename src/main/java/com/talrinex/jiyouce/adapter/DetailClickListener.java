/*
 * Opens GameDetailActivity for the tapped row's task, passing the task name as the integer
 * "GAMEID" extra.
 */
package com.talrinex.jiyouce.adapter;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.GameDetailActivity;
import com.talrinex.jiyouce.download.DownloadTask;

class DetailClickListener implements View.OnClickListener {
	private final DownloadTask task;
	final DownloadAdapter owner;
	DetailClickListener(DownloadAdapter downloadAdapter, DownloadTask task) {
		this.owner = downloadAdapter;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, GameDetailActivity.class);

		// The task name must parse as an integer game id, or parseInt throws
		// NumberFormatException.
		intent.putExtra("GAMEID", Integer.parseInt(task.getName()));
		// NEW_TASK is needed because the adapter's context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(intent);
	}
}
