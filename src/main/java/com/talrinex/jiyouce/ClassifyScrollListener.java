/*
 * Loads ClassifyActivity's next page when MyScrollView reports that its bottom has been reached.
 */
package com.talrinex.jiyouce;

import com.talrinex.jiyouce.view.MyScrollView;

class ClassifyScrollListener implements
        MyScrollView.OnScrollToBottomListener {
    final ClassifyActivity activity;

    ClassifyScrollListener(ClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollToBottom(boolean arg0) {
        if (arg0) {
            activity.loadMore();
        }
    }
}
