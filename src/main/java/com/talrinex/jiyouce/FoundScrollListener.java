/*
 * Stores the last visible position on the fragment on every scroll event, and when a scroll state
 * change arrives it compares that position with the footer's to decide whether to call
 * loadNextPage.
 */
package com.talrinex.jiyouce;

import android.widget.AbsListView;

import com.talrinex.jiyouce.update.AppLog;

class FoundScrollListener implements AbsListView.OnScrollListener {

	final FoundListFragment fragment;

	FoundScrollListener(FoundListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		fragment.visibleCount = visibleItemCount;
		fragment.lastVisibleIndex = fragment.visibleCount + firstVisibleItem
				- 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 30 items loaded, itemsLastIndex is 29 and the footer sits at 30; a view showing
		// rows 22 through 30 (first 22, count 9) makes lastVisibleIndex 30, so loading starts.
		int itemsLastIndex = fragment.adapter.getCount() - 1;
		// 加上底部的 footer
		int lastIndex = itemsLastIndex + 1;

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& fragment.lastVisibleIndex == lastIndex) {
			// 停止滚动且已到列表末尾时加载下一页
			fragment.loadNextPage();
			AppLog.debug2("ClassifyListFragment", "loadmore");
		}

	}

}
