package com.talrinex.jiyouce.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A 3D carousel of cards (GameCardView): the adapter's views stand on a ring seen from the front,
 * evenly spaced; the card at angle 0 is the selected one, drawn largest and last. A horizontal drag
 * turns the ring and lets it settle on the nearest card; a tap or scrollToChild turns the tapped or
 * given card to the front. Each settled turn tells the selection listener of a new front card.
 */
public class Carousel extends CarouselAdapterView<Adapter> {
	private static final int SCROLL_MS = 400;

	/** True while the ring turns on its own (scrollToChild); CarouselResetTask clears it. */
	boolean busy;
	/** Degrees the ring is turned: card i is in front when rotation is i * 360 / count. */
	private float rotation;
	private float fromRotation;
	private float toRotation;
	private long scrollStart;
	private int gravity = Gravity.CENTER_VERTICAL;
	private int[] drawingOrder = new int[0];
	private final Runnable tickTask = new CarouselTickTask(this);
	private final Runnable resetTask = new CarouselResetTask(this);
	private final AngleComparator comparator = new AngleComparator(this);
	private final DataSetObserver observer = new CardsObserver();
	private final int touchSlop;
	private float downX;
	private float lastX;
	private boolean dragging;

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Gravity.TOP puts the cards at the top of the carousel; otherwise they are centred. */
	public void setGravity(int gravity) {
		this.gravity = gravity;
		requestLayout();
	}

	/** Shows the adapter's views with its first card in front, then tells the listener of it. */
	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		rotation = 0;
		notifiedPosition = -1;
		fillChildren();
		post(resetTask);
	}

	/** The views again from the adapter, at the same positions; the ring keeps its turn. */
	private void fillChildren() {
		removeAllViewsInLayout();
		drawingOrder = new int[0];
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			addViewInLayout(child, i, child.getLayoutParams() == null ? generateDefaultLayoutParams()
					: child.getLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	private class CardsObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			fillChildren();
		}
	}

	/** The position of the card nearest the front. */
	public int getSelectedPosition() {
		int count = getChildCount();
		return count == 0 ? -1 : ((Math.round(rotation * count / 360f) % count) + count) % count;
	}

	/** Turns the ring the short way until the card at position stands in front. */
	public void scrollToChild(int position) {
		int count = getChildCount();
		if (position < 0 || position >= count) {
			return;
		}
		float delta = ((position * 360f / count - rotation) % 360 + 540) % 360 - 180;
		fromRotation = rotation;
		toRotation = rotation + delta;
		scrollStart = AnimationUtils.currentAnimationTimeMillis();
		busy = true;
		removeCallbacks(tickTask);
		post(tickTask);
	}

	/** One frame of scrollToChild; the last one hands over to reset(). */
	void tick() {
		float t = Math.min(1f, (AnimationUtils.currentAnimationTimeMillis() - scrollStart) / (float) SCROLL_MS);
		rotation = fromRotation + (toRotation - fromRotation) * (1 - (1 - t) * (1 - t));
		placeChildren();
		if (t < 1) {
			postOnAnimation(tickTask);
		} else {
			post(resetTask);
		}
	}

	/** Settles the ring on the card nearest the front and tells the listener if it is a new one. */
	void reset() {
		int count = getChildCount();
		if (count > 0) {
			rotation = getSelectedPosition() * 360f / count;
			placeChildren();
		}
		notifySelected(getSelectedPosition());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren();
	}

	/**
	 * Puts each card at its angle on the ring: across by the sine, smaller towards the back, and
	 * orders the drawing from the back card to the front one.
	 */
	private void placeChildren() {
		int count = getChildCount();
		List<GameCardView> cards = new ArrayList<GameCardView>();
		for (int i = 0; i < count; i++) {
			GameCardView card = (GameCardView) getChildAt(i);
			float angle = ((i * 360f / count - rotation) % 360 + 360) % 360;
			card.setCurrentAngle(angle);
			double radians = Math.toRadians(angle);
			int w = card.getMeasuredWidth();
			int h = card.getMeasuredHeight();
			int left = (int) (getWidth() / 2 + (getWidth() - w) / 2 * Math.sin(radians)) - w / 2;
			int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? getPaddingTop()
					: (getHeight() - h) / 2;
			card.layout(left, top, left + w, top + h);
			float scale = (float) (0.8 + 0.2 * Math.cos(radians));
			card.setScaleX(scale);
			card.setScaleY(scale);
			cards.add(card);
		}
		Collections.sort(cards, comparator);
		drawingOrder = new int[count];
		for (int i = 0; i < count; i++) {
			drawingOrder[i] = indexOfChild(cards.get(count - 1 - i));
		}
		invalidate();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		return drawingOrder.length == childCount ? drawingOrder[i] : i;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && !busy && Math.abs(x - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				rotation -= (x - lastX) * 180f / getWidth();
				placeChildren();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				int position = childAt(x, event.getY());
				if (position >= 0) {
					performItemClick(position);
					scrollToChild(position);
				}
				break;
			}
			// a drag settles like a cancelled one
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				scrollToChild(getSelectedPosition());
			}
			break;
		}
		return true;
	}

	/** The front-most card under the point, or -1. */
	private int childAt(float x, float y) {
		Rect rect = new Rect();
		for (int i = drawingOrder.length - 1; i >= 0; i--) {
			getChildAt(drawingOrder[i]).getHitRect(rect);
			if (rect.contains((int) x, (int) y)) {
				return drawingOrder[i];
			}
		}
		return -1;
	}
}
