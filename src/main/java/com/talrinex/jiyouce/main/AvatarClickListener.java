/*
 * Avatar tap handler for RightFragment. A user who is not registered and still has the placeholder
 * nickname goes to QuickLoginActivity; anyone else goes to PersionalCenterActivity.
 */
package com.talrinex.jiyouce.main;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.account.login.QuickLoginActivity;
import com.talrinex.jiyouce.usercenter.PersionalCenterActivity;

/**
 * 头像点击监听器
 * 
 */
class AvatarClickListener implements View.OnClickListener {
    final RightFragment parent;

    AvatarClickListener(RightFragment rightFragment) {
        super();
        parent = rightFragment;
    }

    @Override
    public void onClick(View v) {
        // Reads parent.userManager, so the fragment's onCreate must have run before a click.
        if (!parent.userManager.isRegistered() && parent.userManager.getNickName().equals("点击登录")) {
            // Resets paging so the interest list is requested again when the fragment resumes
            // after login.
            parent.pageIndex = 1;
            RightFragment.hasMore = true;
            Intent intent1 = new Intent();
            intent1.putExtra("main", true);// 标记是从主页跳转过去的
            intent1.setClass(parent.getActivity(), QuickLoginActivity.class);
            parent.startActivity(intent1);
            parent.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);

        } else {
            Intent intent = new Intent();
            intent.setClass(parent.getActivity(), PersionalCenterActivity.class);
            parent.startActivity(intent);
            parent.getActivity().overridePendingTransition(R.anim.cc_slide_in_right, R.anim.cc_slide_in_left);
        }

    }
}
