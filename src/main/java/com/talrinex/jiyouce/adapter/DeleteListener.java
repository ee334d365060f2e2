/*
 * Click handler for a download row's delete control: stops the row's task, deletes its record and
 * calls onFileCreated with the task name, then removes the item at the stored position from the
 * adapter's list.
 */
package com.talrinex.jiyouce.adapter;

import android.view.View;

import com.talrinex.jiyouce.download.DownloadTask;

class DeleteListener implements View.OnClickListener {
	private final DownloadTask task;
	private final int position;
	final DownloadAdapter owner;
	DeleteListener(DownloadAdapter downloadAdapter, DownloadTask task, int position) {
		this.owner = downloadAdapter;
		this.task = task;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		task.stopDownload();
		task.deleteRecord(task.getName());
		task.onFileCreated(task.getName());
		// The position is fixed when the listener is made, so it must still match the row in
		// items.
		owner.items.remove(position);
		owner.listView.e(position);
		owner.listView.c(position);
	}

}
