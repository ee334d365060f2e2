/*
 * Swipe list callbacks for DownloadActivity. One callback keeps the empty view and the item count
 * label in step with the cursor adapter. The other flips the selection of a tapped row.
 */
package com.talrinex.jiyouce;

import android.view.View;

import com.talrinex.jiyouce.view.swipelistview.SwipeListListener;

class DownloadSwipeListener extends SwipeListListener {

	final DownloadActivity activity;
	
	DownloadSwipeListener(DownloadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void refreshCount(int[] positions) {
		// The positions argument is not read. Visibility follows only the adapter's current count.
		if (activity.cursorAdapter.getCount() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.countView.setVisibility(View.GONE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
			activity.countView.setVisibility(View.VISIBLE);
			// With 3 rows the label reads "(3)". With 0 rows the count is hidden and the empty
			// view shown instead.
			activity.countView.setText("(" + activity.cursorAdapter.getCount()
					+ ")");
		}
		// downloadAdapter is notified on both branches, after the visibility change.
		activity.downloadAdapter.notifyDataSetChanged();
	}

	@Override
	public void toggleSelection(int position) {
		if (activity.swipeList.isSelected(position)) {
			activity.swipeList.deselect(position);
		} else {
			activity.swipeList.select(position);
		}
	}
	
}
