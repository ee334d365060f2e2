/*
 * Drives paging of CommentListFragment. It tracks the last visible row and requests the next page
 * when scrolling stops on the footer.
 */
package com.talrinex.jiyouce;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {

	final CommentListFragment fragment;

	CommentScrollListener(final CommentListFragment fragment) {
		super();

		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		int itemsLastIndex = fragment.adapter.getCount() - 1;
		int lastIndex = itemsLastIndex + 1; // index of the footer row

		// Example: 30 comments put the footer at 30. With row 22 first and 9 rows visible,
		// lastVisible is 9 + 22 - 1 = 30, so a request is sent.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& fragment.lastVisible == lastIndex) {
			fragment.requestComments();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		fragment.firstVisible = visibleItemCount;
		fragment.lastVisible = fragment.firstVisible + firstVisibleItem - 1;

	}

}
