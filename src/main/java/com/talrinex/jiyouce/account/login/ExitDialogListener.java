/*
 * Confirming the exit dialog finishes QuickLoginActivity and then ends the whole process.
 * Cancelling leaves everything unchanged.
 */
package com.talrinex.jiyouce.account.login;

import com.talrinex.jiyouce.update.DialogHelper;

class ExitDialogListener implements DialogHelper.DialogListener {
    final QuickLoginActivity activity;

    ExitDialogListener(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
        System.exit(0);
    }

    @Override
    public void onCancel() {

    }
}
