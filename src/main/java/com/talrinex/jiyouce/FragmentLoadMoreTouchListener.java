/*
 * Asks the fragment for its next page when a touch ends with the footer in view; the fragment
 * installs this listener only below SDK 9.
 */
package com.talrinex.jiyouce;

import android.view.MotionEvent;
import android.view.View;

class FragmentLoadMoreTouchListener implements View.OnTouchListener {
    final InterestManageFragment fragment;

    FragmentLoadMoreTouchListener(InterestManageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP){
            // E.g. scrollY 1400 plus height 800 gives 2200, which meets a 2300 px content height
            // minus a 100 px footer, so the next page loads.
            if (fragment.scrollView.getScrollY() + fragment.scrollView.getHeight() >= fragment.scrollView.getChildAt(0).getMeasuredHeight() - fragment.footer.getHeight()){
                fragment.loadNextPage();
            }
        }
        // False leaves the event unconsumed, so the scroll view still scrolls normally.
        return false;
    }
}
