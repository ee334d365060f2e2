/*
 * Shared click handler for RightFragment's settings button and modify-interest area. The
 * modify-interest area opens InterestManageActivity and the settings button opens SettingActivity,
 * each with the slide-up transition; other view ids do nothing.
 */
package com.talrinex.jiyouce.main;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.SettingActivity;
import com.talrinex.jiyouce.cc.tag.InterestManageActivity;

class RightFragmentClickListener implements android.view.View.OnClickListener {
    final RightFragment parent;

    RightFragmentClickListener(RightFragment rightFragment) {
        super();
        parent = rightFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modified_interest:
                // This listener resets paging only here, so the interest list is requested again
                // on the next onResume after editing interests.
                parent.pageIndex = 1;
                RightFragment.hasMore = true;
                Intent intent1 = new Intent();
                intent1.setClass(parent.getActivity(), InterestManageActivity.class);
                // Only this launch sets NEW_TASK; the settings launch below does not.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                parent.startActivity(intent1);
                parent.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
                break;
            case R.id.bt_settings:
                Intent intent2 = new Intent();
                intent2.setClass(parent.getActivity(), SettingActivity.class);
                parent.startActivity(intent2);
                parent.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
                break;

        }
    }
}
