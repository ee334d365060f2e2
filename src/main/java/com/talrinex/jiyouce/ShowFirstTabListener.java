/*
 * Switches ClassifyListActivity's view pager to its first page, index 0, when the view is tapped.
 */
package com.talrinex.jiyouce;

import android.view.View;

class ShowFirstTabListener implements View.OnClickListener {
    final ClassifyListActivity activity;

    ShowFirstTabListener(ClassifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(0);
    }
}
