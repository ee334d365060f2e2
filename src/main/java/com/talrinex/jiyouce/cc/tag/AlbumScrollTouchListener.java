/*
 * Loads the next album page when a touch ends with the scroll view within the footer's height of
 * its content's bottom. It returns false, so the scroll view still handles the touch.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.MotionEvent;
import android.view.View;

class AlbumScrollTouchListener implements View.OnTouchListener {
	final AlbumListFragment fragment;

	AlbumScrollTouchListener(AlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if (arg1.getAction() == MotionEvent.ACTION_UP) {
			if (fragment.scrollView.getScrollY() + fragment.scrollView.getHeight() >= fragment.scrollView
					.getChildAt(0).getMeasuredHeight()
					- fragment.footerLayout.getHeight()) {
				fragment.loadPage();
			}
		}
		return false;
	}
}
