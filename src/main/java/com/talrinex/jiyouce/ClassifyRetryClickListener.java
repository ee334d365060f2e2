package com.talrinex.jiyouce;

import android.view.View;
import android.widget.RelativeLayout;

class ClassifyRetryClickListener implements View.OnClickListener {
    final ClassifyHandler handler;
    private final RelativeLayout layoutLoading;
    private final RelativeLayout layoutFail;

    ClassifyRetryClickListener(ClassifyHandler handler,
            RelativeLayout layoutLoading,
            RelativeLayout layoutFail) {
        this.handler = handler;
        this.layoutLoading = layoutLoading;
        this.layoutFail = layoutFail;
    }

    @Override
    public void onClick(View v) {
        // Starts over from page 1 (the overlay exists only before any page has loaded), then
        // swaps the failure layout back to the spinner.
        handler.activity.pageIndex = 1;
        handler.activity.loadMore();
        layoutLoading.setVisibility(View.VISIBLE);
        layoutFail.setVisibility(View.GONE);
    }
}
