/*
 * ScrollView that calls a listener when an over-scroll happens while the view is at or past its
 * bottom, no more than once every 500 ms.
 */
package com.talrinex.jiyouce.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.talrinex.jiyouce.update.AppLog;

public class MyScrollView extends ScrollView {
	private OnScrollToBottomListener scrollListener;
	long lastScrollTime;
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyScrollView(Context context) {
		super(context);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		if(getScrollY()+getHeight() >= computeVerticalScrollRange()){	//滑至底部
			// A lastScrollTime of 0 means nothing has been sent yet; after that, the 500 ms gap
			// stops one fling from firing the listener many times.
			if (scrollListener != null && (System.currentTimeMillis() - lastScrollTime > 500 || lastScrollTime == 0)) {
				scrollListener.onScrollToBottom(true);
				AppLog.debug2("MyScrollView","clampedY:"+true);
				lastScrollTime = System.currentTimeMillis();
			}
		} 
		// Passed on to super, so normal over-scroll handling still happens whether or not the
		// listener fired.
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	
	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		scrollListener = listener;
	}
	
	public interface OnScrollToBottomListener {
		public void onScrollToBottom(boolean scrollToBottom);
	}
}
