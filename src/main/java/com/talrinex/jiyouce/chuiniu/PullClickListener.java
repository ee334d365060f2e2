/*
 * Replays the pull image's animation on each tap and attaches a PullAnimationListener to it.
 * Clearing the running animation first makes every tap restart the animation from its beginning.
 */
package com.talrinex.jiyouce.chuiniu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talrinex.jiyouce.R;

class PullClickListener  implements View.OnClickListener
{
	final ValuationFragment owner;
	PullClickListener (ValuationFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		owner.pullImage.clearAnimation();
		Animation animationUp = AnimationUtils.loadAnimation(owner.getActivity(),
				R.anim.translate_up_yuepao);
		owner.pullImage.startAnimation(animationUp);
		animationUp.setAnimationListener(new PullAnimationListener(this));
	}

}
