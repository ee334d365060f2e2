/*
 * Listener on the BindPhoneView wait dialog that opens password verification for the entered phone
 * only when a successful code request has cleared loading; a dismissal after a failure does
 * nothing.
 */
package talrinex.android.sdk.account;

import android.content.DialogInterface;

class DismissHandler implements DialogInterface.OnDismissListener
{
   DismissHandler(BindPhoneView bindPhoneView, String string, WaitDialog waitDialog)
   {
      owner = bindPhoneView;
      phone = string;
      dialog = waitDialog;
   }

   final BindPhoneView owner;
   private final String phone;
   private final WaitDialog dialog;

   @Override public void onDismiss(DialogInterface d)
   {
      if (! owner.loading)
      {
	 AccountManagerActivity account = (AccountManagerActivity) owner.getActivity();
	 account.openVerifyPwd(phone, dialog.phoneNumber);
      }
   }
}
