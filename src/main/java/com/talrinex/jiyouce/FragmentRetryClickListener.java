/*
 * Retry action for the fragment's failed-load screen. It restarts paging from page 1 and swaps the
 * overlay back from the fail layout to the loading animation.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.RelativeLayout;

class FragmentRetryClickListener implements View.OnClickListener {

    private final RelativeLayout loadingLayout;
    private final RelativeLayout failLayout;
    final FragmentMessageHandler handler;

    FragmentRetryClickListener(FragmentMessageHandler handler, RelativeLayout loadingLayout, RelativeLayout failLayout){
        this.handler = handler;
        this.loadingLayout = loadingLayout;
        this.failLayout = failLayout;
    }

    @Override
    public void onClick(View v) {
        // Page 1 is set first because loadNextPage sends the current index and then increments it.
        handler.fragment.pageIndex = 1;
        handler.fragment.loadNextPage();

        loadingLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
    }
}
