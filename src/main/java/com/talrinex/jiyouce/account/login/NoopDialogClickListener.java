/*
 * Dialog click listener with an empty onClick, so a click triggers no extra work.
 */
package com.talrinex.jiyouce.account.login;

import android.content.DialogInterface;

class NoopDialogClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
