/*
 * Asks for more interests when MyScrollView reports reaching the bottom; a false flag does
 * nothing.
 */
package com.talrinex.jiyouce.cc.tag;

import com.talrinex.jiyouce.view.MyScrollView;

// 滚动到底部加载更多兴趣
class ScrollBottomListener implements MyScrollView.OnScrollToBottomListener {
	final InterestManageActivity activity;

	ScrollBottomListener(InterestManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollToBottom(boolean bottomFlag) {
		if (bottomFlag) {
			activity.requestInterests();
		}
	}
}
