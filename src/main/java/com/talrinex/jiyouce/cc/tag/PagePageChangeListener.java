/*
 * Applies FunFragment's sliding-menu rule whenever a new page is selected. Page 0 opens only the
 * left menu, the last page only the right, and middle pages both, with touch mode 1 at the ends
 * and 2 in between. With one page or no adapter nothing changes, and scroll callbacks are ignored.
 */
package com.talrinex.jiyouce.cc.tag;

import android.support.v4.view.ViewPager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class PagePageChangeListener implements ViewPager.OnPageChangeListener {

    final FunFragment fragment;

    PagePageChangeListener(FunFragment funFragment) {
        fragment = funFragment;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) { }

    @Override
    public void onPageScrollStateChanged(int arg0) { }

    @Override
    public void onPageSelected(int position) {
        if (fragment.pagerAdapter == null || fragment.pagerAdapter.getCount() <= 1) return;

        if (position == 0) {
            fragment.mainActivity.slidingMenu.setMode(SlidingMenu.LEFT);
            fragment.mainActivity.slidingMenu.setTouchModeAbove(1);
        } else if (position == fragment.pagerAdapter.getCount() - 1) {
            fragment.mainActivity.slidingMenu.setMode(SlidingMenu.RIGHT);
            fragment.mainActivity.slidingMenu.setTouchModeAbove(1);
        } else {
            fragment.mainActivity.slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
            fragment.mainActivity.slidingMenu.setTouchModeAbove(2);
        }
    }

}
