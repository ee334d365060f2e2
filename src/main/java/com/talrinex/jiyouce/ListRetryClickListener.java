/*
 * Retries the fragment's first page from the failure view and switches the overlay back to its
 * spinner.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.RelativeLayout;

class ListRetryClickListener implements View.OnClickListener {
    final ClassifyListHandler handler;
    private final RelativeLayout layoutLoading;
    private final RelativeLayout layoutFail;

    ListRetryClickListener(ClassifyListHandler handler,
            RelativeLayout layoutLoading,
            RelativeLayout layoutFail) {
        this.handler = handler;
        this.layoutLoading = layoutLoading;
        this.layoutFail = layoutFail;
    }

    @Override
    public void onClick(View v) {
        // The failure view exists only while the overlay is shown, which is before any page has
        // loaded, so the retry restarts at page 1.
        handler.fragment.pageIndex = 1;
        handler.fragment.loadData();
        layoutLoading.setVisibility(View.VISIBLE);
        layoutFail.setVisibility(View.GONE);
    }
}
