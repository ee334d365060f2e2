/*
 * Receives a task's internal events on the Looper it was built on, so toasts and status messages
 * come from that thread.
 */
package com.talrinex.jiyouce.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadHandler extends Handler {
		final DownloadTask task;
		
		DownloadHandler(DownloadTask dTask) {
			task = dTask;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent once by each DownloadThread as it ends.
			case 1:
				task.onChunkFinished();
				break;
			// Sent by FileCreateThread when sizing or file creation fails. The task is reported
			// back as status 0.
			case 2:
				Toast.makeText(task.context, "下载错误，请重试", Toast.LENGTH_LONG)
						.show();
				
				Message message = Message.obtain();
				message.what = task.updateMessageWhat;
				task.status = 0;
				message.arg1 = task.status;
				task.uiHandler.sendMessage(message);
				break;
			}
		}

	}
