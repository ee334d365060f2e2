/*
 * Grid tap handler for FoundDetailActivity. It marks the tapped grid cell as selected and moves
 * the pager to the same index, which works because the handler builds fragments in item order.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.AdapterView;

class FoundDetailItemClickListener implements
		AdapterView.OnItemClickListener {

	final FoundDetailActivity activity;
	
	FoundDetailItemClickListener(FoundDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.gridAdapter.setSelectedPosition(position);
		activity.viewPager.setCurrentItem(position);
	}
	
	
}
