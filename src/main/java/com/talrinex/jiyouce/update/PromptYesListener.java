/*
 * Closes the update prompt when the user accepts, then shows the progress dialog, which starts the
 * download.
 */
package com.talrinex.jiyouce.update;

import android.content.DialogInterface;

class PromptYesListener implements DialogInterface.OnClickListener {
		final ApkUpdater updater;

		PromptYesListener(ApkUpdater updater) {
			this.updater = updater;
		}

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			this.updater.showProgressDialog();
		}
}
