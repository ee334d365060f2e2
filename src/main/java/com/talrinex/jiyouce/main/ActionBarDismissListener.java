/*
 * Clears the action-bar title's selected state when its pull-down popup closes, undoing what
 * MainClickListener sets on opening.
 */
package com.talrinex.jiyouce.main;

import android.widget.PopupWindow;

class ActionBarDismissListener implements PopupWindow.OnDismissListener {
	final MainActivity activity;

	ActionBarDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.titleView.setSelected(false);
	}
}
