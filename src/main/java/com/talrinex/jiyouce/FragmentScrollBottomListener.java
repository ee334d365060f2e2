/*
 * Calls the fragment's loadNextPage when the custom scroll view reports that it reached the
 * bottom; the fragment uses this listener on SDK 9 and above.
 */
package com.talrinex.jiyouce;

import com.talrinex.jiyouce.view.MyScrollView;

class FragmentScrollBottomListener implements MyScrollView.OnScrollToBottomListener{
    final InterestManageFragment fragment;

    FragmentScrollBottomListener(InterestManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollToBottom(boolean scrollToBottom) {
        if(scrollToBottom) fragment.loadNextPage();
    }
}
