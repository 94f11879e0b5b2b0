/*
 * Reacts to a pull gesture on the list by calling back into the activity, which owns all paging
 * state; the listener itself keeps only the activity reference.
 */
package com.bravilia.xinwowalletsalesman.activity.invateb;

import com.bravilia.xinwowalletsalesman.view.pullrefreshview.OnPullRefreshListener;
import com.bravilia.xinwowalletsalesman.view.pullrefreshview.PullToRefreshBase;

final class InviteRefreshListener implements OnPullRefreshListener {
    final InviteBusinessActivity activity;

    InviteRefreshListener(
            InviteBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(
            PullToRefreshBase base) {
        // Restores load-more and reloads from offset 0, which replaces the list in onSuccess.
        activity.hasMore = true;
        activity.loadPage(0);
    }
}
