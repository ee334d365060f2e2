/*
 * After an animation on the fragment's guess button ends, moves the button down by a fixed offset
 * in its real layout, makes it clickable again, and reveals the grid with its layout animation.
 * The button is hidden while the animation runs.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.View;
import android.view.animation.Animation;

class RelayoutAnimationListener implements Animation.AnimationListener {
	final GuessFragment host;
	private final int topOffset;

	RelayoutAnimationListener(GuessFragment fragment, int offset) {
		this.host = fragment;
		this.topOffset = offset;
	}

	@Override
	public void onAnimationStart(Animation ac) {
		host.guessButton.hide();
	}

	@Override
	public void onAnimationRepeat(Animation ac) {

	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		int left = host.guessButton.getLeft();
		int top = topOffset + host.guessButton.getTop();
		int width = host.guessButton.getWidth();
		int height = host.guessButton.getHeight();
		// The animation is cleared before layout, so the button's final place comes only from the
		// layout call, which shifts its top by topOffset.
		host.guessButton.clearAnimation();
		host.guessButton.layout(left, top, width + left, height + top);
		host.guessButton.setClickable(true);
		host.guessAdapter.notifyDataSetChanged();
		host.gridView.setVisibility(View.VISIBLE);
		host.gridView.startLayoutAnimation();
	}
}
