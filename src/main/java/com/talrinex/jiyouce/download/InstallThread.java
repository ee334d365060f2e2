/*
 * Installs the downloaded package with "pm install -r", which replaces an existing install,
 * through RootUtil as a root command. Output containing "Success" or "success" reports status 3;
 * anything else, including null output, falls back to openApkFile.
 */
package com.talrinex.jiyouce.download;

import android.os.Message;
import android.util.Log;

import com.talrinex.jiyouce.update.RootUtil;

class InstallThread extends Thread {
		final DownloadTask task;
		
		InstallThread(DownloadTask dTask) {
			task = dTask;
		}

		@Override
		public void run() {

			// Spaces become backslash-space so the shell reads the path as one argument.
			Log.v("","pm install -r "+task.filePath.replace(" ", "\\ "));
			RootUtil.CommandResult cr = RootUtil
					.runCommand(
							"LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r "+task.filePath.replace(" ", "\\ "),
							true, true);
			Log.v("",
					cr.output + "  " + cr.errorOutput);
			if (cr.output != null
					&& (cr.output.contains("Success") || cr.output
							.contains("success"))) {

				Message message = Message.obtain();

				message.what = task.updateMessageWhat;
				task.status = 3;
				message.arg1 = task.status;
				task.uiHandler.sendMessage(message);
			} else
				task.openApkFile();
		}
	}
