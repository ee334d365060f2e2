package com.talrinex.jiyouce;

import android.view.animation.Animation;

/**
 * Ends the guess button's drop back into place: the button takes taps again (animateGuessButton
 * made it unclickable while the request ran).
 */
class GuessButtonDropListener implements Animation.AnimationListener {
	final FlipEndListener owner;

	GuessButtonDropListener(FlipEndListener flipEndListener) {
		owner = flipEndListener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.owner.guessView.setClickable(true);
	}
}
