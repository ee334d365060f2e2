/*
 * Closes the update prompt when the user declines, without starting any download.
 */
package com.talrinex.jiyouce.update;

import android.content.DialogInterface;

class PromptNoListener implements DialogInterface.OnClickListener {
		final ApkUpdater updater;

		PromptNoListener(ApkUpdater updater) {
			this.updater = updater;
		}

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
}
