/*
 * Routes action-bar and tab clicks for MainActivity. The title opens the pull-down menu for the
 * current tab. The menu and search buttons set both side menus active before calling a_() or c_().
 * Tab views switch through their tags.
 */
package com.talrinex.jiyouce.main;

import android.view.View;

import com.talrinex.jiyouce.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class MainClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.cc_actionbar_title) {
			activity.actionBarPopup.setMenuType(MainActivity.currentIndex);
			activity.actionBarPopup.show();
			// Cleared again by ActionBarDismissListener when the popup closes.
			activity.titleView.setSelected(true);
		} else if (vid == R.id.cc_actionbar_menu) {
			this.activity.a().setMode(SlidingMenu.LEFT_RIGHT);
			activity.a_();
		} else if (vid == R.id.cc_actionbar_search) {
			this.activity.a().setMode(SlidingMenu.LEFT_RIGHT);
			activity.c_();
		} else if (vid == R.id.tab_1) {
			activity.getFragment(v);

		} else if (vid == R.id.tab_2) {
			activity.getFragment(v);
		}
	}
}
