/*
 * Records the ViewPager's measured height into FunFragment.pagerHeight on the first layout pass,
 * then unregisters so it runs once. FunFragmentHandler's grid spacing reads that height. Below API
 * 16 the older removal method is used.
 */
package com.talrinex.jiyouce.cc.tag;

import android.os.Build;
import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FunFragment fragment;

    GlobalLayoutListener(FunFragment funFragment) {
        fragment = funFragment;
    }

    @Override
    public void onGlobalLayout() {

        ViewTreeObserver obs = fragment.viewPager.getViewTreeObserver();
        fragment.pagerHeight = fragment.viewPager.getMeasuredHeight();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            obs.removeGlobalOnLayoutListener(this);
        } else {
            obs.removeOnGlobalLayoutListener(this);
        }

    }
}
