/*
 * Closes the FolderPopupWindow it was built with whenever the view it is attached to is clicked.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final FolderPopupWindow dialog;

    DismissOnClickListener(FolderPopupWindow saveDialog) {
        dialog = saveDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
