/*
 * Runs on the thread that built its UpdateChecker. On message 1 from UpdateInfoThread it compares
 * the installed version code with the server's. Only when the server's code is higher, e.g. 5
 * installed and 6 offered, it shows a non-cancelable dialog whose two views are wired to
 * UpdateConfirmListener and UpdateCancelListener.
 */
package com.talrinex.jiyouce.update;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrinex.jiyouce.R;

class UpdateCheckHandler extends Handler {
	final UpdateChecker updateChecker;

	UpdateCheckHandler(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			try {
				if (updateChecker.getVersionCode() < updateChecker.versionCode) {
					Dialog dialog;
					View layout = View.inflate(updateChecker.context,
							R.layout.dialog_update, null);

					dialog = new Dialog(updateChecker.context, R.style.dialog);
					layout.findViewById(R.id.dialog_update_yes)
							.setOnClickListener(
									new UpdateConfirmListener(this, dialog));
					layout.findViewById(R.id.dialog_update_no)
							.setOnClickListener(
									new UpdateCancelListener(this, dialog));
					dialog.setContentView(layout);
					dialog.setCancelable(false);
					// Failures to show the dialog are swallowed, so the check ends quietly.
					try {
						dialog.show();
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				// This also catches NameNotFoundException from getVersionCode.
				e.printStackTrace();
			}
		}
		default:
			break;
		}
	}
}
