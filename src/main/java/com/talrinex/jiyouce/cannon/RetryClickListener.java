/*
 * On a tap of the failure panel, refetches data and swaps the panel back to the loading spinner.
 */
package com.talrinex.jiyouce.cannon;

import android.view.View;
import android.widget.RelativeLayout;

class RetryClickListener implements View.OnClickListener{
    final JiugongHandler handler;
    private final RelativeLayout loadingView;
    private final RelativeLayout failView;

    RetryClickListener(JiugongHandler JiugongHandler, RelativeLayout loadingView, RelativeLayout failView) {
        this.handler = JiugongHandler;
        this.loadingView = loadingView;
        this.failView = failView;
    }

    @Override
    public void onClick(View v) {
        // After the game has ended the large list is reloaded, otherwise the small one.
        if (handler.fragment.ended) {
            handler.fragment.loadData();
        } else {
            handler.fragment.fetchData();
        }

        loadingView.setVisibility(View.VISIBLE);
        failView.setVisibility(View.GONE);
    }
}
