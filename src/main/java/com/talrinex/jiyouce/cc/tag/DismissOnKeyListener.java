/*
 * Closes the FolderPopupWindow on the menu key at any time, or on back only while it is showing.
 * Returning true consumes the key so it goes no further.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.KeyEvent;
import android.view.View;

class DismissOnKeyListener implements View.OnKeyListener {
    final FolderPopupWindow dialog;

    DismissOnKeyListener(FolderPopupWindow saveDialog) {
        dialog = saveDialog;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent arg2) {
        if ((keyCode == KeyEvent.KEYCODE_MENU)
                || ((keyCode == KeyEvent.KEYCODE_BACK) && dialog.isShowing())) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
