/*
 * Lets touches set the page-cycling flag LoginActivity.firstRun, and returns false so the event
 * still reaches other handlers.
 */
package com.talrinex.jiyouce.account.login;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener implements View.OnTouchListener {
  final LoginActivity activity;

  LoginTouchListener(LoginActivity activity) {
    this.activity = activity;
  }

  // Pauses the page cycling while a finger is down or moving
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // These are raw MotionEvent codes: 0 down, 2 move, 1 up, 3 cancel. Up, cancel and any other
    // action resume cycling.
    switch (event.getAction()) {
      case 0:
      case 2:
        activity.firstRun = false;
        break;
      case 1:
        activity.firstRun = true;
        break;
      case 3:
      default:
        activity.firstRun = true;
        break;
    }
    return false;
  }
}
