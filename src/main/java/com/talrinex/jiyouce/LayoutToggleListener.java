/*
 * Switches the saved layout preference between list (0) and grid (1), updates the toggle icon, and
 * makes both fragments re-apply it.
 */
package com.talrinex.jiyouce;

import android.content.SharedPreferences;
import android.view.View;

class LayoutToggleListener implements View.OnClickListener {
    final ClassifyListActivity activity;

    LayoutToggleListener(ClassifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A missing key counts as 0, so the first tap always switches to the grid.
        if (activity.preferences.getInt("listType", 0) == 0) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putInt("listType", 1);
            // commit writes at once, so applyListType below reads the new value.
            editor.commit();
            activity.viewTypeButton
                    .setBackgroundResource(R.drawable.icon_listview);
        } else {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putInt("listType", 0);
            editor.commit();
            activity.viewTypeButton
                    .setBackgroundResource(R.drawable.icon_gridview);
        }
        // Both fragments must exist on the activity by the time the button is tapped.
        activity.firstFragment.applyListType();
        activity.secondFragment.applyListType();
    }
}
