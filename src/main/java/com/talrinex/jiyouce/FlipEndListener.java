/*
 * When the conceal rotation ends, this hides the spinner backdrop and shows the guess button. It
 * posts message 2 so the handler hands the loaded games to the grid, then drops the button back
 * into place.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class FlipEndListener implements Animation.AnimationListener {
	final MainFragment.CardAnimator owner;

	FlipEndListener(MainFragment.CardAnimator cardAnimator) {
		owner = cardAnimator;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.container.setVisibility(View.GONE);
		owner.guessView.setVisibility(View.VISIBLE);
		owner.outer.handler.sendEmptyMessage(2);
		// Moves the button from 40% of the parent's height above its place down to its resting
		// position over 300 ms, the reverse of the lift in animateGuessButton.
		TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.4f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation2.setDuration(300);
		animation2.setAnimationListener(new GuessButtonDropListener(this));
		owner.guessView.startAnimation(animation2);
	}
}
