/*
 * Draws a row of small circles centred across the view, white for the current page and light grey
 * for the rest, sized from the screen density. setViewPager must come before setCurrentItem; page
 * events then update the highlighted dot and are passed on.
 */
package com.talrinex.jiyouce.cc.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page of the ViewPager it is given, the current page's filled. It takes over the
 * pager's page listener: a listener set on the indicator hears the pager's page events.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		pagePaint.setColor(Color.LTGRAY);
		currentPaint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Replaces any page listener already on the pager, so other code should register through
		// the indicator's setOnPageChangeListener instead.
		viewPager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
		listener = pageListener;
	}

	/**
	 * Moves the pager and highlights the dot at once rather than waiting for onPageSelected;
	 * viewPager must already be set.
	 */
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is two diameters plus padding: at density 2 the radius is 8 px, giving 32 px.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				(int) (4 * radius) + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no pager or no adapter the count is 0 and nothing is drawn.
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		float step = 3 * radius;
		// Centres the dots, spaced 3 radii apart: width 480, radius 8 and 5 pages give step 24 and
		// x = (480 - 96) / 2 = 192, so centres run from 192 to 288.
		float x = (getWidth() - (count - 1) * step) / 2;
		float y = getPaddingTop() + 2 * radius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * step, y, radius, i == currentPage ? currentPaint : pagePaint);
		}
	}
}
