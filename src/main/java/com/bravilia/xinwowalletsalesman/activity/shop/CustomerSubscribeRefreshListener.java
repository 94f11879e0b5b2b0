/*
 * Maps a refresh direction onto page loads in CustomerSubscribeActivity. A TOP refresh reloads
 * from position 0 as a full refresh. A BOTTOM refresh loads the next page from the activity's
 * startPos while hasMore holds, and otherwise ends the refresh with a toast.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.OnRefreshListener;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;

final class CustomerSubscribeRefreshListener implements OnRefreshListener {
    final CustomerSubscribeActivity activity;

    CustomerSubscribeRefreshListener(CustomerSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshDirection direction) {

        if (direction == RefreshDirection.TOP) {
            // hasMore is set back to true before reloading, because a fresh first page may again
            // be followed by more pages.
            activity.hasMore = true;
            activity.loadData(0, true);
            return;
        }
        if (direction == RefreshDirection.BOTTOM) {
            if(activity.hasMore)
                activity.loadData(this.activity.startPos, false);
            else {
                // No request is sent on this path, so the spinner has to be stopped here or it
                // would keep spinning.
                this.activity.swipeRefreshLayout.setRefreshing(false);
                SystemUtils.showToast(this.activity, "没有更多数据", Toast.LENGTH_SHORT);
            }
        }
    }
}
