/*
 * onTouch returns true for every event, including down events, so no gesture reaches the views
 * beneath the overlay.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows every touch on LoadingView's overlay, so the screen below it cannot be used while it
 * shows.
 */
final class LoadingTouchListener implements View.OnTouchListener {
    final LoadingView loadingView;

    LoadingTouchListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
