/*
 * Handles taps on the fragment's pull arrow: it stops the arrow's current animation, starts
 * translate_up_yuepao in its place and attaches a PullAnimationListener to it.
 */
package com.talrinex.jiyouce.chuiniu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talrinex.jiyouce.R;

class PullClickListener2 implements View.OnClickListener {
	final KissTestFragment fragment;

	@Override
	public void onClick(View view) {
		fragment.pullArrow.clearAnimation();
		Animation fadeanim = AnimationUtils.loadAnimation(fragment.context,
				R.anim.translate_up_yuepao);
		fragment.pullArrow.startAnimation(fadeanim);
		fadeanim.setAnimationListener(new PullAnimationListener(this));

	}

	PullClickListener2(KissTestFragment fragment) {
		this.fragment = fragment;
	}
}
