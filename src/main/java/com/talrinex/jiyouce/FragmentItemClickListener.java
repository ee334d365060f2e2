/*
 * Handles a tap on a grid cell in InterestManageFragment. It flips that item's selected flag and
 * mirrors the change in the fragment's selectedMap. It then rescans the interest list to show
 * either the submit label or the none-chosen label.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.AdapterView;

import com.talrinex.jiyouce.model.InterestItem;

class FragmentItemClickListener implements AdapterView.OnItemClickListener {
    final InterestManageFragment fragment;

    FragmentItemClickListener(InterestManageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
        InterestItem item = (InterestItem) fragment.adapter.getItem(position);
        item.setSelected(!item.isSelected());
        fragment.adapter.setSelectedIndex(position);
        // Keys are the item id as a string; no entry means this tap selected the item, so it is
        // added, while an existing entry is removed.
        if (null == fragment.selectedMap.get(item.getId() + "")) {
            fragment.selectedMap.put(item.getId() + "", item);
        } else {
            fragment.selectedMap.remove(item.getId() + "");
        }

        boolean isSelected = false;
        for (InterestItem item1 : fragment.interestList) {
            if (item1.isSelected()) {
                isSelected = true;
                break;
            }
        }
        if (isSelected) {
            fragment.noneChooseText.setVisibility(View.GONE);
            fragment.chooseText.setVisibility(View.VISIBLE);
        } else {
            fragment.noneChooseText.setVisibility(View.VISIBLE);
            fragment.chooseText.setVisibility(View.GONE);
        }
    }
}
