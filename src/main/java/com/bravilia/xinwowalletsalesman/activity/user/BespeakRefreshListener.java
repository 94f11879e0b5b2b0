/*
 * Drives paging of the appointment list from pull gestures. A top pull marks that more data exists
 * again and restarts from offset 0. A bottom pull loads from nextStart while hasMore holds.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.OnRefreshListener;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;

final class BespeakRefreshListener implements OnRefreshListener {
    final UserBespeakActivity activity;

    BespeakRefreshListener(UserBespeakActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshDirection direction) {
        if (direction == RefreshDirection.TOP) {
            UserBespeakActivity.markHasMore(this.activity);
            UserBespeakActivity.loadPage(this.activity, 0, true);
        } else if (direction == RefreshDirection.BOTTOM) {
            if (this.activity.hasMore) {
                UserBespeakActivity.loadPage(this.activity, this.activity.nextStart, false);
                return;
            }
            // With nothing left to load, no load will end the bottom spinner, so it is stopped
            // here and a no-more-data toast is shown.
            this.activity.refreshLayout.setRefreshing(false);
            SystemUtils.showToast(this.activity, "没有更多数据", 0);
        }
    }
}
