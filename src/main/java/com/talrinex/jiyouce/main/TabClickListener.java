package com.talrinex.jiyouce.main;

import android.content.Intent;
import android.view.View;

import com.talrinex.jiyouce.ClassifyActivity;
import com.talrinex.jiyouce.DownloadActivity;
import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.SearchActivity;

/**
 * One listener serves every tab and button in the left menu and tells them apart by view id.
 */
class TabClickListener implements View.OnClickListener {
    final MenuFragment parent;

    TabClickListener(MenuFragment cCLeftTabFragment) {
        super();
        parent = cCLeftTabFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tabs map to the indexes 1 through 4 passed to MenuFragment.navigateTo, and the
            // index is the only thing that tells them apart there. Keep the two in step.
            case R.id.guess:
                parent.navigateTo(1);
                break;
            case R.id.interest:
                parent.navigateTo(2);
                break;
            case R.id.discovery:
                parent.navigateTo(3);
                break;
            case R.id.fun:
                parent.navigateTo(4);
                break;
            // Download and tags follow the same steps: launch through parent.startActivity, set the slide-up
            // transition on parent.getActivity(), then call MenuFragment.ensureAttached.
            case R.id.bt_download:
                Intent intent = new Intent();
                intent.setClass(parent.getActivity(), DownloadActivity.class);
                parent.startActivity(intent);
                parent.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
                parent.ensureAttached();
                break;
            case R.id.tags:
                Intent it = new Intent();
                it.setClass(parent.getActivity(), ClassifyActivity.class);
                parent.startActivity(it);
                parent.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);
                parent.ensureAttached();
                break;
            case R.id.search:
                Intent intent1 = new Intent();
                intent1.setClass(parent.getActivity(), SearchActivity.class);
                parent.startActivity(intent1);
                parent.getActivity().overridePendingTransition(R.anim.translate_from_bottom_to_center, R.anim.translate_null);

        }
    }
}
