/*
 * Restarts FunFragment's loading after a failure. It posts message 5 through the fragment's
 * handler, which calls loadFoundGames, and swaps the fail layout back to the loading animation
 * while the fetch runs.
 */
package com.talrinex.jiyouce.cc.tag;

import android.view.View;
import android.widget.RelativeLayout;

class RetryClickListener implements View.OnClickListener {
    final FunFragmentHandler handler;
    private final RelativeLayout loadingLayout;
    private final RelativeLayout failLayout;

    RetryClickListener(FunFragmentHandler fragmentHandler,
                                  RelativeLayout loading,
                                  RelativeLayout failed) {
        handler = fragmentHandler;
        loadingLayout = loading;
        failLayout = failed;
    }

    @Override
    public void onClick(View v) {
        handler.fragment.handler.sendEmptyMessage(5);
        loadingLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
    }
}
