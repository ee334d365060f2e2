/*
 * When the user accepts the update dialog, starts UpdateActivity from the checker's context and
 * then closes the dialog.
 */
package com.talrinex.jiyouce.update;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.UpdateActivity;

class UpdateConfirmListener implements View.OnClickListener {
	final UpdateCheckHandler promptHandler;
	private final Dialog dialog;

	UpdateConfirmListener(UpdateCheckHandler promptHandler, Dialog dialog) {
		this.promptHandler = promptHandler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Reaches the context through the handler and its checker, so the listener holds no
		// context of its own.
		Intent intent = new Intent(promptHandler.updateChecker.context,
				UpdateActivity.class);
		promptHandler.updateChecker.context.startActivity(intent);
		dialog.dismiss();
	}
}
