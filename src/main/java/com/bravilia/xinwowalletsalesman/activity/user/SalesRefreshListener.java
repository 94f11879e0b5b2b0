/*
 * Reloads the sales screen on a pull from the top; pulls from the bottom do nothing here.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import com.bravilia.xinwowalletsalesman.view.swiperefreshview.OnRefreshListener;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;

final class SalesRefreshListener implements OnRefreshListener {
    final SalesActivity activity;

    SalesRefreshListener(SalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshDirection direction) {
        if (direction == RefreshDirection.TOP) {
            this.activity.loadData();
        }
    }
}
