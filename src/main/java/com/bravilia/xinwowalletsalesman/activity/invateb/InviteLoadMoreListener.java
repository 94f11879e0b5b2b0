/*
 * Asks the activity for the next page when the list reaches its end, starting from the offset held
 * in total.
 */
package com.bravilia.xinwowalletsalesman.activity.invateb;

import com.bravilia.xinwowalletsalesman.view.pullrefreshview.OnLoadMoreListener;

final class InviteLoadMoreListener implements OnLoadMoreListener {
    final InviteBusinessActivity activity;

    InviteLoadMoreListener(
            InviteBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        // Once a short page has cleared hasMore, later end-of-list events request nothing.
        if (activity.hasMore) {
            activity.loadPage(
                    activity.total);
        }
    }
}
