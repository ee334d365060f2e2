/*
 * Calls the fragment's loadData when list scrolling stops with the footer row in view.
 */
package com.talrinex.jiyouce;

import android.widget.AbsListView;

import com.talrinex.jiyouce.update.AppLog;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final ClassifyListFragment fragment;

    LoadMoreScrollListener(ClassifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = fragment.listAdapter.getCount() - 1;
        // position of the footer view that follows the adapter items
        int lastIndex = itemsLastIndex + 1;
        // Example: with 30 items the footer is at position 30, so the fragment loads once
        // lastVisibleIndex equals 30 after scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && fragment.lastVisibleIndex == lastIndex) {
            fragment.loadData();
            AppLog.debug2("ClassifyListFragment", "loadmore");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount,
            int totalItemCount) {
        // lastVisibleIndex ends up as visibleItemCount plus firstVisibleItem minus 1; for example,
        // 8 plus 23 minus 1 gives 30.
        fragment.firstVisibleItem = visibleItemCount;
        fragment.lastVisibleIndex = fragment.firstVisibleItem
                + firstVisibleItem - 1;
    }

}
