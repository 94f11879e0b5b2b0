/*
 * Runs on the main looper, so page turns requested by AutoScrollTask happen on the UI thread; any
 * message turns one page.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Turns PointViewPager to its next page, back to the first after the last, when AutoScrollTask
 * asks.
 */
final class AutoScrollHandler extends Handler {
    final PointViewPager pager;

    AutoScrollHandler(PointViewPager pager) {
        super(Looper.getMainLooper());
        this.pager = pager;
    }

    @Override
    public final void handleMessage(Message message) {
        if (pager.pageCount > 0) {
            // Wraps around: with 3 pages and page 2 current, (2 + 1) % 3 = 0. The guard keeps the
            // modulo away from zero.
            int next = (pager.viewPager.getCurrentItem() + 1) % pager.pageCount;
            pager.viewPager.setCurrentItem(next);
            pager.lastScrollTime = SystemClock.uptimeMillis();
        }
    }
}
