/*
 * Click handler for the popup's third entry: closes the popup, then passes the clicked view to the
 * MainActivity stored as its context.
 */
package com.talrinex.jiyouce.cc.util;

import android.view.View;

import com.talrinex.jiyouce.main.MainActivity;

class SlItemClickListener implements android.view.View.OnClickListener {

	final PullPopupWindow popupWindow;

	SlItemClickListener(PullPopupWindow pullpopupwindow) {
		popupWindow = pullpopupwindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		((MainActivity) popupWindow.context).getFragment(v);
	}
}
