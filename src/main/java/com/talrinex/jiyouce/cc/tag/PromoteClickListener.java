/*
 * Opens PromoteGameListActivity from FunGameDetailActivity on click, with the new screen sliding
 * up from the bottom. The transition call has to follow startActivity to apply to it.
 */
package com.talrinex.jiyouce.cc.tag;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.PromoteGameListActivity;
import com.talrinex.jiyouce.R;

class PromoteClickListener implements View.OnClickListener {
    final FunGameDetailActivity activity;

    PromoteClickListener(FunGameDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PromoteGameListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
    }
}
