package com.talrinex.jiyouce.update;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks the user to confirm: a message with a confirm and a cancel button. The listener hears
 * which button was pressed; closing the dialog with Back tells it nothing.
 */
public class DialogHelper {
	final Context context;

	public DialogHelper(Context context) {
		this.context = context;
	}

	public void showMessage(DialogListener listener, String message) {
		showMessage(listener, message, "确定", "取消");
	}

	public void showMessage(DialogListener listener, String message,
			String confirmText, String cancelText) {
		DialogButtonListener buttons = new DialogButtonListener(listener);
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(confirmText, buttons)
				.setNegativeButton(cancelText, buttons).show();
	}

	public interface DialogListener {
		void onConfirm();

		void onCancel();
	}
}
