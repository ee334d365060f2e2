/*
 * Calls the activity's loadPage each time the custom scroll view reports that it has scrolled to
 * the bottom.
 */
package com.talrinex.jiyouce;

import com.talrinex.jiyouce.view.MyScrollView;

class ScrollBottomListener2 implements MyScrollView.OnScrollToBottomListener {
    final InterestManageActivity activity;

    ScrollBottomListener2(InterestManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollToBottom(boolean scrollToBottom) {
        if (scrollToBottom) activity.loadPage();
    }
}
