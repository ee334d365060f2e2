/*
 * Closes the FolderPopupWindow on any touch, then returns false so the touch is not consumed and
 * the view still handles it.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.MotionEvent;
import android.view.View;

class DismissOnTouchListener implements View.OnTouchListener {
    final FolderPopupWindow dialog;

    DismissOnTouchListener(FolderPopupWindow saveDialog) {
        dialog = saveDialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent arg1) {
        dialog.dismiss();
        return false;
    }
}
