/*
 * Starts AboutDetailActivity from the AboutActivity given to the constructor whenever the view
 * this listener is attached to is clicked.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;

class AboutDetailClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutDetailClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutDetailActivity.class);
        activity.startActivity(intent);
    }
}
