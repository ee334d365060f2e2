/*
 * Ties the end of the splash animation to RemoveViewHandler by sending it MSG_REMOVE; start and
 * repeat do nothing.
 */
package talrinex.android.sdk.account;

import android.view.animation.Animation;

/**
 * 闪屏动画结束时交给RemoveViewHandler移除闪屏
 */
class SplashAnimationListener implements Animation.AnimationListener {
	final RemoveViewHandler handler;

	SplashAnimationListener(RemoveViewHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Sending a message puts the removal after this callback returns.
		handler.sendEmptyMessage(RemoveViewHandler.MSG_REMOVE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
