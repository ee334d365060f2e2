/*
 * Leaves the interest screen for the login screen on click. It runs the activity's onBackKey,
 * finishes the activity, then starts LoginActivity with a slide transition.
 */
package com.talrinex.jiyouce;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.account.login.LoginActivity;

class LogoutClickListener implements View.OnClickListener {
    final InterestManageActivity activity;

    LogoutClickListener(InterestManageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.onBackKey();

        activity.finish();
        Intent intent = new Intent(activity,
                LoginActivity.class);
        // SINGLE_TOP reuses a LoginActivity already at the top of the task instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.cc_slide_in_top_bottom,
                R.anim.cc_slide_in_top_bottom2);
    }
}
