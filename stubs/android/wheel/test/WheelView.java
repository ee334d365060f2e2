/*
 * Stand-in for the wheel widget's WheelView (android.wheel.test; not served by any registry): a
 * vertical column of the adapter's item views, the current item in the middle with the other
 * visible items around it (wrapping round when cyclic). b() spins it: the current item moves on
 * one item at a time, evenly over the given time, each change told to the changing listeners,
 * and the scrolling listeners hear the start and the end of the spin. A new spin takes over from
 * one still running. It does not scroll by touch.
 */
package android.wheel.test;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.wheel.test.a.a_2;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {

	private final Handler handler = new Handler();
	private final List<b> changingListeners = new ArrayList<b>();
	private final List<d> scrollingListeners = new ArrayList<d>();
	private a_2 adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	/** The spin running now, or null. */
	private Runnable spin;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void setViewAdapter(a_2 adapter) {
		this.adapter = adapter;
		removeAllViews();
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.i();
		if (count == 0) {
			return;
		}
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (b listener : changingListeners) {
			listener.a(this, old, index);
		}
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		showItems();
	}

	/** addChangingListener */
	public void a(b listener) {
		changingListeners.add(listener);
	}

	/** addScrollingListener */
	public void a(d listener) {
		scrollingListeners.add(listener);
	}

	/** scroll: turns the wheel on by itemsToScroll items over time milliseconds. */
	public void b(final int itemsToScroll, final int time) {
		if (spin == null) {
			for (d listener : scrollingListeners) {
				listener.a(this);
			}
		}
		final long start = SystemClock.uptimeMillis();
		final int from = currentItem;
		spin = new Runnable() {
			int done;

			@Override
			public void run() {
				if (spin != this) {
					return;
				}
				done++;
				setCurrentItem(from + done);
				if (done < itemsToScroll) {
					handler.postAtTime(this, start + (long) time * (done + 1) / itemsToScroll);
					return;
				}
				spin = null;
				for (d listener : scrollingListeners) {
					listener.b(WheelView.this);
				}
			}
		};
		handler.postAtTime(spin, start + time / itemsToScroll);
	}

	/** Lays out the visible items round the current one, reusing the views shown before. */
	private void showItems() {
		int count = adapter == null ? 0 : adapter.i();
		List<View> shown = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			shown.add(getChildAt(i));
		}
		removeAllViews();
		for (int k = -(visibleItems / 2); count > 0 && k <= visibleItems / 2; k++) {
			int index = currentItem + k;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			int slot = getChildCount();
			addView(adapter.a(index, slot < shown.size() ? shown.get(slot) : null, this));
		}
	}
}
