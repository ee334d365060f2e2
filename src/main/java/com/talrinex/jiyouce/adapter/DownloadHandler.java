package com.talrinex.jiyouce.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.download.DownloadTask;
import com.talrinex.jiyouce.util.GameUtils;

/**
 * Handler tied to one list row and its download task. Message 1 carries a progress step; message 4
 * tells that the task's file is created, and starts it; message 1001 redraws the row from the
 * status looked up by task name.
 */
class DownloadHandler extends Handler {
	private final DownloadTask task;
	private final DownloadAdapter.ViewHolder holder;
	final DownloadAdapter owner;
	DownloadHandler(DownloadAdapter downloadAdapter, DownloadAdapter.ViewHolder holder, DownloadTask task) {
		this.owner = downloadAdapter;
		this.holder = holder;
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// progress update: arg1 is the increment, arg2 the speed
			String totalSize = (String) msg.obj;
			int increment = msg.arg1;
			int speed = msg.arg2;
			holder.speedView.setText(new StringBuilder().append(speed)
					.append("Kb").toString());
			ProgressBar progressBar = holder.progressBar;
			// This is the megabyte figure before this step is applied, because incrementProgressBy
			// runs last. For example, progress 1572864 gives 1.5.
			float a = progressBar.getProgress() / 1024f / 1024f;
			float b = task.fileSize / 1024f / 1024f;
			// This rounds to two decimals: 1.23456 * 100 = 123.456, which rounds to 123 and then
			// divides to 1.23.
			a = Math.round(a * 100);
			a = a / 100;
			b = Math.round(b * 100);
			b = b / 100;
			holder.completedView.setText(new StringBuilder().append(a)
					.append("M/").append(b).append("M").toString());
			progressBar.incrementProgressBy(increment);
		} else if (msg.what == 4) {
			// The task's file is created (download/FileCreateThread) with arg1 bytes, and its
			// thread ranges are saved: the threads can start.
			holder.progressBar.setMax(msg.arg1);
			task.startDownload();
		} else if (msg.what == 1001) {
			// The status is stored on the adapter, where the row's redraw reads it.
			owner.status = GameUtils.getStatusByName(task.getName(), owner.context);
			switch (owner.status) {
			// Cases 1 and 4 reset the bar's max and progress from the task before re-attaching
			// this handler. Later message-1 increments then start from the task's completed size.
			case 1:
				holder.progressBar.setMax(task.fileSize);
				holder.progressBar.setProgress(task.completedSize);
				// The task's progress messages now reach this row's views.
				task.setUiHandler(this);
				holder.startPauseView.setText(R.string.download);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.startPauseLogoView
				.setBackgroundResource(R.drawable.icon_start);
				holder.speedView.setText("");
				holder.completedView.setText("");
				break;
			case 4:
				holder.progressBar.setMax(task.fileSize);
				holder.progressBar.setProgress(task.completedSize);
				task.setUiHandler(this);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.startPauseView.setText(R.string.download_pause);
				holder.startPauseLogoView
						.setBackgroundResource(R.drawable.icon_pause);
				break;
			case 2:
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.startPauseView.setText(R.string.download_install);
				holder.startPauseLogoView
						.setBackgroundResource(R.drawable.icon_install);
				holder.speedView
						.setText(task.getDescription());
				holder.completedView.setText("");
				holder.speedView.setText(task.getDescription());
				break;
			case 3:
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.startPauseView.setText(R.string.download_open);
				holder.startPauseLogoView
						.setBackgroundResource(R.drawable.icon_open);

				holder.speedView
						.setText(task.getDescription());
				holder.completedView.setText("");
				break;
			}
		}
	}
}
