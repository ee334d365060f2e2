package com.talrinex.jiyouce.cc.pull.lib.internal;

/**
 * What a pull-to-refresh view tells its owner (PullToRefreshScrollView).
 */
public interface RefreshController {

	/** Hears that the user pulled far enough and let go: the owner refreshes its content. */
	interface OnRefreshListener {
		void onRefresh();
	}
}
