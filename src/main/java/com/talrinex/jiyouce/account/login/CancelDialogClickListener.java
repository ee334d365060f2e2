/*
 * Dialog click listener whose onClick ignores both the dialog and the clicked button.
 */
package com.talrinex.jiyouce.account.login;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
