/*
 * Asks for more interests when a touch ends with the scroll view within the footer's height of its
 * content's bottom. It returns false, so the scroll view still handles the touch.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.MotionEvent;
import android.view.View;

// 滚动到底部加载更多兴趣
class InterestScrollTouchListener implements View.OnTouchListener {
	final InterestManageActivity activity;

	InterestScrollTouchListener(InterestManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if (arg1.getAction() == MotionEvent.ACTION_UP) {
			if (activity.scrollView.getScrollY()
					+ activity.scrollView.getHeight() >= activity.scrollView
					.getChildAt(0).getMeasuredHeight()
					- activity.footer.getHeight()) {
				activity.requestInterests();
			}
		}

		return false;

	}
}
