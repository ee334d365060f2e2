/*
 * Touch listener that, when a finger lifts, checks whether the fragment's scroll view has reached
 * the grid footer, and if so asks the fragment to load more data.
 */
package com.talrinex.jiyouce;

import android.view.MotionEvent;
import android.view.View;

class ScrollBottomTouchListener
    implements android.view.View.OnTouchListener {
    final ClassifyListFragment fragment;

    ScrollBottomTouchListener(ClassifyListFragment classifylistfragment) {
        fragment = classifylistfragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Action 1 is ACTION_UP. Example: scrollY 900 plus height 800 gives 1700, and content 1800
        // minus footer 100 is 1700, so data loads.
        if (motionevent.getAction() == 1)
            if (fragment.scrollView.getScrollY() + fragment.scrollView.getHeight() >= fragment.scrollView.getChildAt(0).getMeasuredHeight() - fragment.gridFooter.getHeight())
                fragment.loadData();
        // Returning false leaves the scroll view to handle the touch as usual.
        return false;
    }
}
