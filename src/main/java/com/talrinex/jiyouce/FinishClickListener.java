/*
 * Closes the owning ClassifyActivity when the clicked view is tapped.
 */
package com.talrinex.jiyouce;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ClassifyActivity activity;

    FinishClickListener(ClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
