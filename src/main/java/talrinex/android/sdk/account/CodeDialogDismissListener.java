/*
 * Decides what happens when the verification-code wait dialog closes. Once SendCodeCallback has
 * cleared the step's sendingCode flag, it opens the password screen with the phone number and the
 * dialog's phoneNumber. While the flag is still set, including after a failed send, it does
 * nothing.
 */
package talrinex.android.sdk.account;

import android.content.DialogInterface;

class CodeDialogDismissListener implements DialogInterface.OnDismissListener {
    final ResetPwdPhoneStep owner;

    private final WaitDialog dialog;
    private final String phone;

    CodeDialogDismissListener(ResetPwdPhoneStep owner, String phone, WaitDialog dialog) {
        this.owner = owner;
        this.phone = phone;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!owner.sendingCode) {
            AccountManagerActivity activity = (AccountManagerActivity) owner.getActivity();
            activity.openModifyPwd(phone, this.dialog.phoneNumber);
        }
    }
}
