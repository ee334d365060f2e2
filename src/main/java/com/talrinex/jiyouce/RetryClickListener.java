/*
 * Retry action for the activity's failed-load screen. It asks the activity to load again and shows
 * the loading layout in place of the fail layout.
 */
package com.talrinex.jiyouce;

import android.view.View;
import android.widget.RelativeLayout;

class RetryClickListener implements View.OnClickListener {
    private final RelativeLayout loadingLayout;
    private final RelativeLayout failLayout;
    final InterestManageHandler handler;

    RetryClickListener(InterestManageHandler handler, RelativeLayout loadingLayout, RelativeLayout failLayout) {
        this.handler = handler;
        this.loadingLayout = loadingLayout;
        this.failLayout = failLayout;
    }

    @Override
    public void onClick(View v) {
        handler.activity.loadPage();

        // The loading layout stays until the handler's next list reply removes the overlay or
        // another 404 shows the fail layout again.
        loadingLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
    }
}
