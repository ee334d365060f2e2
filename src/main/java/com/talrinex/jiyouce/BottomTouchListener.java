/*
 * Asks ClassifyActivity for its next page when the finger lifts with its scroll view shown down to
 * the footer.
 */
package com.talrinex.jiyouce;

import android.view.MotionEvent;
import android.view.View;

class BottomTouchListener implements View.OnTouchListener {
    final ClassifyActivity activity;

    BottomTouchListener(ClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
            // Example: scrollY 1500 plus height 800 gives 2300; content 2400 minus footer 100 is
            // also 2300, so it loads.
            if (activity.scrollView.getScrollY() + activity.scrollView.getHeight() >= activity.scrollView
                    .getChildAt(0).getMeasuredHeight()
                    - activity.footerView.getHeight()) {
                activity.loadMore();
            }
            break;
        }
        // Returning false lets the scroll view handle the touch as usual.
        return false;
    }
}
