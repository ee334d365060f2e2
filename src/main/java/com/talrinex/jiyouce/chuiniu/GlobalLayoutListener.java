package com.talrinex.jiyouce.chuiniu;

import android.view.ViewTreeObserver;

/**
 * Runs once after the first layout: the scale factors come from the game layout's measured size
 * instead of the display's, then the listener unregisters itself.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ChuiniuFragment fragment;

	GlobalLayoutListener(ChuiniuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		fragment.scaleX = (float) fragment.chuiniuLayout.getMeasuredWidth() / 480;
		fragment.scaleY = (float) fragment.chuiniuLayout.getMeasuredHeight() / 800;
		fragment.chuiniuLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
