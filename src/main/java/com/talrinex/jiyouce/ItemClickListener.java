/*
 * Toggles a tapped interest in InterestManageActivity. The item's selected flag flips and
 * interestMap gains or loses its id-string key. A scan of the whole interestList then picks
 * between the choose view and the none-chosen view.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.AdapterView;

import com.talrinex.jiyouce.model.InterestItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final InterestManageActivity activity;

    ItemClickListener(InterestManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
        InterestItem item = (InterestItem) activity.interestAdapter.getItem(position);
        item.setSelected(!item.isSelected());
        activity.interestAdapter.setSelectedIndex(position);
        // An absent key means this tap selected the item; a present key means it deselected it.
        if (null == activity.interestMap.get(item.getId() + "")) {
            activity.interestMap.put(item.getId() + "", item);
        } else {
            activity.interestMap.remove(item.getId() + "");
        }

        // Checks every item, not just this one, so the user can drop one of several selections
        // without hiding the choose view.
        boolean isSelected = false;
        for (InterestItem item1 : activity.interestList) {
            if (item1.isSelected()) {
                isSelected = true;
                break;
            }
        }
        if (isSelected) {
            activity.noneChooseView.setVisibility(View.GONE);
            activity.chooseView.setVisibility(View.VISIBLE);
        } else {
            activity.noneChooseView.setVisibility(View.VISIBLE);
            activity.chooseView.setVisibility(View.GONE);
        }
    }
}
