package com.talrinex.jiyouce.account.login;

import android.view.animation.Animation;

import com.talrinex.jiyouce.util.GameUtils;

/**
 * Task ids load when the animation starts. The first start's data loads when it ends, then the
 * screen moves on.
 */
class LoadingAnimationListener implements Animation.AnimationListener {
  final LoadingActivity activity;

  LoadingAnimationListener(LoadingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    GameUtils.loadTaskIds(activity);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The splash stays while the first start's data loads; navigateNext closes it.
    activity.initData();
  }
}
