/*
 * Closes the popup on any touch that reaches its content and returns true, so that touch is
 * consumed and goes no further.
 */
package com.talrinex.jiyouce.cc.util;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements android.view.View.OnTouchListener {

	final PullPopupWindow popupWindow;

	PopupTouchListener(PullPopupWindow pullpopupwindow) {
		popupWindow = pullpopupwindow;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		popupWindow.dismiss();
		return true;
	}
}
