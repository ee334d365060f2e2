/*
 * Toggles an interest's selected flag when its grid cell is tapped. It keeps the activity's
 * selectedItems map, keyed by the id as a string, in step with that flag, then switches between
 * the none-chosen and chosen views.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.View;
import android.widget.AdapterView;

import com.talrinex.jiyouce.model.InterestItem;

// 兴趣项目点击
class InterestItemClickListener implements AdapterView.OnItemClickListener {
	final InterestManageActivity activity;

	InterestItemClickListener(InterestManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 切换选中状态并更新已选列表缓存
		InterestItem item = (InterestItem) activity.adapter.getItem(position);
		item.setSelected(!item.isSelected());
		activity.adapter.setSelectedIndex(position);
		// An id already in the map is removed and a missing one is added, so the map follows the
		// toggle only if it started in step with the flags.
		if (activity.selectedItems.get(item.getId() + "") == null) {
			activity.selectedItems.put(item.getId() + "", item);
		} else {
			activity.selectedItems.remove(item.getId() + "");
		}

		// Which view is shown depends on the items' flags, not on the map.
		boolean isHaveChoose = false;
		for (InterestItem item2 : activity.items) {
			if (item2.isSelected()) {
				isHaveChoose = true;
				break;
			}
		}

		if (isHaveChoose) {
			activity.noneChooseView.setVisibility(View.GONE);
			activity.chooseView.setVisibility(View.VISIBLE);
		} else {
			activity.noneChooseView.setVisibility(View.VISIBLE);
			activity.chooseView.setVisibility(View.GONE);
		}
	}
}
