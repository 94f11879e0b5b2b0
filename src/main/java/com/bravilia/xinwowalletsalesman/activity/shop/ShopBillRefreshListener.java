/*
 * Maps a refresh direction onto bill loads in ShopBillActivity. A TOP refresh reloads from
 * position 0 as a refresh. A BOTTOM refresh loads from the activity's offset while hasMore holds,
 * and otherwise ends the refresh with a toast.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.OnRefreshListener;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;

final class ShopBillRefreshListener implements OnRefreshListener {
    final ShopBillActivity activity;

    ShopBillRefreshListener(ShopBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshDirection direction) {
        if (direction == RefreshDirection.TOP) {
            // hasMore is reset before reloading, because the new first page decides it again in
            // onSuccess.
            activity.hasMore = true;
            activity.loadBills(0, true);
        } else if (direction == RefreshDirection.BOTTOM) {
            if (activity.hasMore)
                activity.loadBills(activity.offset, false);
            else {
                // No request is sent on this path, so nothing else would stop the spinner.
                activity.refreshLayout.setRefreshing(false);
                SystemUtils.showToast(this.activity, "没有更多数据", Toast.LENGTH_SHORT);
            }

        }
    }
}
