/*
 * On pull-to-refresh, logs the event, clears guideShown and starts RefreshTask. With the flag
 * cleared, GuessHandler makes the grid visible when the page arrives instead of hiding the button.
 */
package com.talrinex.jiyouce.cc.tag;

import com.talrinex.jiyouce.cc.pull.lib.internal.RefreshController;
import com.umeng.a.b_2;

class PullRefreshListener implements RefreshController.OnRefreshListener {

	final GuessFragment fragment;

	PullRefreshListener(GuessFragment parent){
		fragment = parent;
	}
	
	@Override
	public void onRefresh() {
		b_2.c(fragment.getActivity(), "Pull_Refresh_Button");
		fragment.guideShown = false;
		fragment.new RefreshTask().execute();
	}
	
}
