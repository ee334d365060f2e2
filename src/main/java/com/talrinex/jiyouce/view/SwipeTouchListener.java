package com.talrinex.jiyouce.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The carousel's touch listener: an up or down drag of the front card moves it with the finger,
 * fading; let go beyond a third of the carousel's height (and allowed by canSwipe) it is swiped
 * away and the callbacks hear its position, otherwise it slides back. Other gestures go on to the
 * carousel itself.
 */
public class SwipeTouchListener implements View.OnTouchListener {
	private final Carousel carousel;
	private final SwipeCallbacks callbacks;
	private final int touchSlop;
	private View card;
	private int position;
	private float downX;
	private float downY;
	private boolean swiping;

	public SwipeTouchListener(Carousel carousel, SwipeCallbacks callbacks) {
		this.carousel = carousel;
		this.callbacks = callbacks;
		touchSlop = ViewConfiguration.get(carousel.getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float dy = event.getY() - downY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			position = carousel.getSelectedPosition();
			card = carousel.busy || position < 0 ? null : carousel.getChildAt(position);
			downX = event.getX();
			downY = event.getY();
			swiping = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (card == null) {
				return false;
			}
			if (!swiping && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)
					&& callbacks.canSwipe((int) Math.signum(dy))) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				carousel.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				card.setTranslationY(dy);
				card.setAlpha(Math.max(0f, 1f - Math.abs(dy) / carousel.getHeight()));
			}
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				return false;
			}
			swiping = false;
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > carousel.getHeight() / 3) {
				card.setTranslationY(0);
				card.setAlpha(1f);
				callbacks.onSwiped(carousel, position);
			} else {
				card.animate().translationY(0).alpha(1f);
			}
			return true;
		}
		return false;
	}

	public interface SwipeCallbacks {
		/** direction: -1 up, 1 down. */
		boolean canSwipe(int direction);

		void onSwiped(Carousel carousel, int visiblePosition);
	}
}
