/*
 * When reveal's scale-in ends, this starts an endless 300 ms rotation of the spinner image, unless
 * stopSpinning has already cleared the fragment's spinning flag. conceal later clears that spin
 * and replaces it.
 */
package com.talrinex.jiyouce;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class SpinEndListener implements Animation.AnimationListener {
	final MainFragment.CardAnimator owner;

	SpinEndListener(MainFragment.CardAnimator cardAnimator) {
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
		if (owner.outer.spinning) {
			owner.container.clearAnimation();
			RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnim.setRepeatCount(-1);
			rotateAnim.setDuration(300);
			owner.spinView.startAnimation(rotateAnim);
		}
	}
}
