/*
 * Click listener that closes the owning CommentActivity by calling finish, with no further checks.
 */
package com.talrinex.jiyouce;

import android.view.View;

class CommentBackListener
    implements android.view.View.OnClickListener {
    final CommentActivity activity;

    CommentBackListener(CommentActivity commentactivity) {
        activity = commentactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
