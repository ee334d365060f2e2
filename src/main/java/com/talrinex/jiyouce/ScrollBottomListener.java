/*
 * Scroll-to-bottom callback that asks ClassifyListFragment to load more data, but only when bottom
 * is true.
 */
package com.talrinex.jiyouce;

import com.talrinex.jiyouce.view.MyScrollView;

class ScrollBottomListener
    implements MyScrollView.OnScrollToBottomListener {
    final ClassifyListFragment fragment;

    ScrollBottomListener(ClassifyListFragment classifylistfragment) {
        fragment = classifylistfragment;
    }

    @Override
    public void onScrollToBottom(boolean bottom) {
        if (bottom) {
            fragment.loadData();
        }
    }
}
