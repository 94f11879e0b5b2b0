/*
 * Self-reposting timer for PointViewPager. Each run may count toward a page turn, then schedules
 * itself again on the pager's handler.
 */
package com.bravilia.xinwowalletsalesman.view;

/**
 * One tick of PointViewPager's auto scroll, every 100 ms while posted: the offset grows by 100
 * each tick, and at 3000 (3 s) the handler turns to the next page. Ticks pass without counting
 * while auto scroll is paused, off, or the user is scrolling.
 */
final class AutoScrollTask implements Runnable {
    private static final int PAGE_OFFSET = 3000;
    private static final long TICK_MILLIS = 100L;

    final PointViewPager pager;

    AutoScrollTask(PointViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        if (!pager.autoScrollEnabled) {
            // Returning here without reposting ends the chain; turning auto scroll back on needs
            // the task to be posted again.
            return;
        }
        if (!pager.paused && !pager.scrolling && pager.pageCount > 1) {
            // 30 counted ticks of 100 reach 3000. The offset then restarts from zero before the
            // turn is requested.
            if (PointViewPager.addScrollOffset(pager) >= PAGE_OFFSET) {
                PointViewPager.resetScrollOffset(pager);
                pager.handler.sendEmptyMessage(0);
            }
        }
        pager.handler.postDelayed(this, TICK_MILLIS);
    }
}
