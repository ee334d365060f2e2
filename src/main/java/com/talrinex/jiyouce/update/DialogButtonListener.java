package com.talrinex.jiyouce.update;

import android.content.DialogInterface;

/**
 * Hands a DialogHelper button press on: the confirm button to onConfirm, the cancel button to
 * onCancel.
 */
class DialogButtonListener implements DialogInterface.OnClickListener {
	final DialogHelper.DialogListener listener;

	DialogButtonListener(DialogHelper.DialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			listener.onConfirm();
		} else {
			listener.onCancel();
		}
	}
}
