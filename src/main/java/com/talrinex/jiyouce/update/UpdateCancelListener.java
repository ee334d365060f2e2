/*
 * Closes the update dialog built by UpdateCheckHandler when its "no" view is clicked, with no
 * other effect.
 */
package com.talrinex.jiyouce.update;

import android.app.Dialog;
import android.view.View;

class UpdateCancelListener implements View.OnClickListener {
	final UpdateCheckHandler promptHandler;
	private final Dialog dialog;

	UpdateCancelListener(UpdateCheckHandler promptHandler, Dialog dialog) {
		this.promptHandler = promptHandler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
