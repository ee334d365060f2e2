package com.talrinex.jiyouce.cc.pull.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrinex.jiyouce.R;

/**
 * A ScrollView that refreshes when pulled down (the app's pull-to-refresh widget, written from its
 * callers). A downward drag while the scroll view shows its top brings out a header; letting go
 * after pulling more than the header's height tells the listener, and the header stays until
 * onRefreshComplete.
 */
public class PullToRefreshScrollView extends LinearLayout {

	private final TextView header;
	private final ScrollView scrollView;
	private final int headerHeight;
	private final int touchSlop;
	private RefreshController.OnRefreshListener listener;
	private float downY;
	private boolean refreshing;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setHeight(headerHeight);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		scrollView = new ScrollView(context);
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** The scroll view that holds the content. */
	public ScrollView getRefreshableView() {
		return scrollView;
	}

	public void setOnRefreshListener(RefreshController.OnRefreshListener listener) {
		this.listener = listener;
	}

	/** The refresh is done: the header goes away and the view can be pulled again. */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		}
		return !refreshing && event.getAction() == MotionEvent.ACTION_MOVE
				&& scrollView.getScrollY() == 0 && event.getY() - downY > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return true;
		}
		float pulled = event.getY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			header.setVisibility(VISIBLE);
			header.setText(pulled > headerHeight ? R.string.pull_release_to_refresh
					: R.string.pull_to_refresh);
			break;
		case MotionEvent.ACTION_UP:
			if (pulled > headerHeight && listener != null) {
				refreshing = true;
				header.setText(R.string.loading);
				listener.onRefresh();
			} else {
				header.setVisibility(GONE);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!refreshing) {
				header.setVisibility(GONE);
			}
			break;
		}
		return true;
	}
}
