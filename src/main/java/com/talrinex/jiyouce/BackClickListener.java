/*
 * Closes the owning ClassifyListActivity when the clicked view is tapped.
 */
package com.talrinex.jiyouce;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ClassifyListActivity activity;

    BackClickListener(ClassifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
