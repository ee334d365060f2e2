package com.talrinex.jiyouce.account.login;

import android.view.animation.Animation;

import com.talrinex.jiyouce.util.GameUtils;

/**
 * Task ids load when the animation starts. The screen closes and moves on when it ends.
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
    // finish only schedules closing, so navigateNext still runs.
    activity.finish();
    activity.navigateNext();
  }
}
