/*
 * Follows the guess button's move animation. The grid hides when it starts. At the end the button
 * is laid out offsetY lower, disabled, its ring shown, guideShown set and a RefreshTask started.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.View;
import android.view.animation.Animation;

class OffsetAnimationListener implements Animation.AnimationListener{
	
	final GuessFragment fragment;
	private final int offsetY;
	
	OffsetAnimationListener(GuessFragment parent, int offset){
		fragment = parent;
		offsetY = offset;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		// INVISIBLE keeps the grid's layout space while it is hidden.
		fragment.gridView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		int left = fragment.guessButton.getLeft();
		int top = fragment.guessButton.getTop()+offsetY;
		int width = fragment.guessButton.getWidth();
		int height = fragment.guessButton.getHeight();
		
		// Cleared before layout so the animation's transform no longer applies. For example, top
		// 100 with offset 40 places the button from 140 to 140 + height. A later layout pass may
		// move it again.
		fragment.guessButton.clearAnimation();
		fragment.guessButton.setClickable(false);
		fragment.guessButton.layout(left, top, left+width, top+height);
		fragment.guessButton.show();
		// GuessHandler reads this flag and hides the button when the next page arrives.
		fragment.guideShown = true;
		fragment.new RefreshTask().execute();
	}
	
}
