/*
 * Listener on PointViewPager's ViewPager. Selecting a page records it and redraws the points, and
 * scroll state changes set the flag that AutoScrollTask checks.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps PointViewPager's current page, points and scrolling flag in step with its ViewPager.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PointViewPager pager;

    PageChangeListener(PointViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        pager.currentPage = position;
        PointViewPager.updatePoints(pager, position);
    }

    // While the user drags or the page settles, auto scrolling waits and starts its count again.
    @Override
    public final void onPageScrollStateChanged(int state) {
        // Both DRAGGING and SETTLING count as scrolling. A smooth turn made by the handler also
        // settles, so it too restarts the count.
        pager.scrolling = state != ViewPager.SCROLL_STATE_IDLE;
        if (pager.scrolling) {
            PointViewPager.resetScrollOffset(pager);
        }
    }
}
