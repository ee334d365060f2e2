package com.talrinex.jiyouce.view.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows swipe sideways. Each row is a ViewGroup whose first child is its back view
 * (the row's buttons) and whose last child is its front view: a swipe to the left slides the front
 * view aside by the back view's width and shows the buttons; a swipe to the right, or e(), closes
 * it again. c() dismisses a row: the listener hears refreshCount once the adapter's data has
 * changed, that is once the row is gone. A long press toggles a row's selection through the
 * listener; a selected row is drawn activated.
 */
public class SwipeListView extends ListView {

	private SwipeListListener listener;
	private final SparseBooleanArray selected = new SparseBooleanArray();
	private final int touchSlop;
	private int openPosition = INVALID_POSITION;
	private int downPosition;
	private float downX, downY;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.toggleSelection(position);
				}
				return true;
			}
		});
	}

	public void setSwipeListListener(SwipeListListener listener) {
		this.listener = listener;
	}

	public boolean isSelected(int position) {
		return selected.get(position);
	}

	public void select(int position) {
		selected.put(position, true);
		requestLayout();
	}

	public void deselect(int position) {
		selected.delete(position);
		requestLayout();
	}

	/** Closes the row at position if it is open. */
	public void e(int position) {
		if (position == openPosition) {
			openPosition = INVALID_POSITION;
			requestLayout();
		}
	}

	/** Dismisses the row at position: refreshCount follows the adapter's next change. */
	public void c(final int position) {
		final ListAdapter adapter = getAdapter();
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				adapter.unregisterDataSetObserver(this);
				selected.clear();
				if (listener != null) {
					listener.refreshCount(new int[] { position });
				}
			}

			@Override
			public void onInvalidated() {
				onChanged();
			}
		});
	}

	/** Lays the rows out, each front view slid aside only on the open row. */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		for (int i = 0; i < getChildCount(); i++) {
			int position = getFirstVisiblePosition() + i;
			View row = getChildAt(i);
			row.setActivated(selected.get(position));
			if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
				ViewGroup group = (ViewGroup) row;
				group.getChildAt(group.getChildCount() - 1).setTranslationX(
						position == openPosition ? -group.getChildAt(0).getWidth() : 0);
			}
		}
	}

	/** Follows a gesture; true once it is a sideways swipe that began on a row. */
	private boolean track(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downPosition != INVALID_POSITION) {
			float dx = Math.abs(event.getX() - downX);
			swiping = swiping || (dx > touchSlop && dx > Math.abs(event.getY() - downY));
		}
		return swiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return track(event) || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean wasSwiping = swiping;
		if (!track(event)) {
			return super.onTouchEvent(event);
		}
		if (!wasSwiping) {
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			swiping = false;
			openPosition = event.getX() < downX ? downPosition : INVALID_POSITION;
			requestLayout();
		} else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			swiping = false;
		}
		return true;
	}
}
