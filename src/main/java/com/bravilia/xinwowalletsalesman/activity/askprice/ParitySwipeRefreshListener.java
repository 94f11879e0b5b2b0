/*
 * Turns swipe gestures on ParityInfoListActivity into loadParity calls for the current sessionId
 * and tabType. A pull-down resets hasMore and asks for page 0; a pull-up asks for currentPage only
 * while hasMore holds.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.OnRefreshListener;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;

final class ParitySwipeRefreshListener implements OnRefreshListener {
    final ParityInfoListActivity activity;

    ParitySwipeRefreshListener(ParityInfoListActivity owner) {
        activity = owner;
    }

    @Override
    public final void onRefresh(RefreshDirection direction) {
        if (direction == RefreshDirection.TOP) {
            // Resetting hasMore first lets pull-ups work again after a list that had run out of
            // pages.
            activity.hasMore = true;
            activity
                    .loadParity(true, activity.sessionId, 0, activity.tabType);
        } else if (direction == RefreshDirection.BOTTOM)
            if (activity.hasMore) {
                activity.loadParity(false, activity.sessionId,
                        activity.currentPage, activity.tabType);
            } else {
                // When hasMore is false no request is sent, so the spinner must be stopped here or
                // it would keep turning.
                activity.swipeRefreshLayout.setRefreshing(false);
                SystemUtils.showToast(activity, "\u6ca1\u6709\u66f4\u591a\u6570\u636e", 0);
            }
    }
}
