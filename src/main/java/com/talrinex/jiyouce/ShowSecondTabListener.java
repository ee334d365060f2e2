/*
 * Switches ClassifyListActivity's view pager to its second page, index 1, when the view is tapped.
 */
package com.talrinex.jiyouce;

import android.view.View;

class ShowSecondTabListener implements View.OnClickListener {
    final ClassifyListActivity activity;

    ShowSecondTabListener(ClassifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(1);
    }
}
