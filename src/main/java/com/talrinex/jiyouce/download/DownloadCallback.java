/*
 * Listener for the network-warning dialog that DownloadTask.startDownload shows when the network
 * type is not 1. Confirm starts the task's download threads the same way the direct path does.
 * Cancel reports status 1 to the task's uiHandler.
 */
package com.talrinex.jiyouce.download;

import android.os.Message;

import com.talrinex.jiyouce.update.DialogHelper;

class DownloadCallback implements DialogHelper.DialogListener{
	final DownloadTask task;
	
	DownloadCallback(DownloadTask dTask){
		task = dTask;
	}

	@Override
	public void onConfirm() {
		// Runs only once ranges are loaded and threads are not already running (taskState 2), so a
		// repeated confirm spawns no duplicate threads.
		if (task.threadInfos != null && task.taskState != 2) {
			task.taskState = 2;
			for (DownloadInfo info : task.threadInfos) {
				task.new DownloadThread(info.getThreadId(), info.getStartPos(),
						info.getEndPos(), info.getCompleteSize(), info.getUrl())
						.start();
			}
			Message message = Message.obtain();
			message.what = task.updateMessageWhat;
			task.status = 4;
			message.arg1 = task.status;
			task.uiHandler.sendMessage(message);
		}
	}

	@Override
	public void onCancel() {
		Message message = Message.obtain();
		message.what = task.updateMessageWhat;
		task.status = 1;
		message.arg1 = task.status;
		task.uiHandler.sendMessage(message);
	}
}
