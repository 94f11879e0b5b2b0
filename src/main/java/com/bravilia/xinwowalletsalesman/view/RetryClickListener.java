/*
 * Forwards a tap on LoadingView's failure layout to its optional retryListener.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.view.View;

/**
 * A tap on LoadingView's failure layout: the view shows loading again and the screen's retry
 * listener gets the click, with the failure layout as the view.
 */
final class RetryClickListener implements View.OnClickListener {
    final LoadingView loadingView;

    RetryClickListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void onClick(View view) {
        // Switching state first lets the retry listener set a different state, which then stays.
        loadingView.setState(0);
        if (loadingView.retryListener != null) {
            loadingView.retryListener.onClick(view);
        }
    }
}
