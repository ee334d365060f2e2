package com.talrinex.jiyouce;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the guess button's rise: the button hides and the spinner overlay comes in its place
 * (CardAnimator.reveal runs only while the button is hidden).
 */
class GuessButtonRiseListener implements Animation.AnimationListener {
	final MainFragment owner;

	GuessButtonRiseListener(MainFragment mainFragment) {
		owner = mainFragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.guessButton.setVisibility(View.INVISIBLE);
		owner.cardAnimator.reveal();
	}
}
