/*
 * Click listener that only dismisses the dialog given at construction. The CommentActivity it also
 * holds is not touched on click.
 */
package com.talrinex.jiyouce;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener
    implements android.view.View.OnClickListener {
    final CommentActivity activity;
    private final Dialog dialog;

    DialogDismissListener(CommentActivity commentactivity, Dialog dialog1) {
        activity = commentactivity;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
