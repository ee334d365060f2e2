/*
 * Takes the activity from whichever pull-handle click listener builds it, at construction time,
 * and when the handle's slide-up animation ends starts the promoted game list.
 */
package com.talrinex.jiyouce.chuiniu;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;

import com.talrinex.jiyouce.PromoteGameListActivity;
import com.talrinex.jiyouce.R;

/**
 * Once a game's pull handle has slid up, opens the promoted game list.
 */
class PullAnimationListener implements Animation.AnimationListener {

	final Activity activity;

	PullAnimationListener(PullClickListener listener) {
		activity = listener.owner.getActivity();
	}

	PullAnimationListener(PullClickListener2 listener) {
		activity = listener.fragment.getActivity();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.startActivity(new Intent(activity, PromoteGameListActivity.class));
		// Must follow startActivity so the list slides in from the bottom instead of using the
		// default transition.
		activity.overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
	}
}
