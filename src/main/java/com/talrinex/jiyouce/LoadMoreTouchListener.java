/*
 * Calls the activity's loadPage when a touch ends with the scroll position reaching the footer.
 */
package com.talrinex.jiyouce;

import android.view.MotionEvent;
import android.view.View;

class LoadMoreTouchListener implements View.OnTouchListener {

    final InterestManageActivity activity;

    LoadMoreTouchListener(InterestManageActivity activity){
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP){
            // E.g. scrollY 1400 plus height 800 gives 2200, which meets a 2300 px content height
            // minus a 100 px footer.
            if (activity.scrollView.getScrollY() + activity.scrollView.getHeight() >= activity.scrollView.getChildAt(0).getMeasuredHeight() - activity.footerLayout.getHeight()){
                activity.loadPage();
            }
        }
        return false;
    }
}
