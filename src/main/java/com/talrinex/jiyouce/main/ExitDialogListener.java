/*
 * Handles the exit confirmation dialog. Confirming finishes every registered activity and ends the
 * process through MyApplication.exitApp, and cancelling does nothing.
 */
package com.talrinex.jiyouce.main;

import com.talrinex.jiyouce.update.DialogHelper;

class ExitDialogListener implements DialogHelper.DialogListener {
	final MainActivity activity;

	ExitDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		MyApplication.getInstance().exitApp();

	}

	@Override
	public void onCancel() {

	}
}
