/*
 * Maps swipes on MyShopGoodsActivity to goods loading. A pull-down sets page to 0 and calls
 * loadGoods(true); a pull-up calls loadGoods(false) only while hasMore holds.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.OnRefreshListener;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;

final class ShopSwipeRefreshListener implements OnRefreshListener {
    final MyShopGoodsActivity activity;

    ShopSwipeRefreshListener(MyShopGoodsActivity owner) {
        activity = owner;
    }

    @Override
    public final void onRefresh(RefreshDirection direction) {
        if (direction == RefreshDirection.TOP) {
            // Unlike the other refresh listeners, this one resets page rather than hasMore before
            // the top reload.
            activity.page = 0;
            activity.loadGoods(true);
        } else if (direction == RefreshDirection.BOTTOM)
            if (activity.hasMore) {
                activity.loadGoods(false);
            } else {
                // When hasMore is false no request is sent, so the spinner is stopped here and a
                // toast is shown.
                activity.swipeRefreshLayout.setRefreshing(false);
                SystemUtils.showToast(activity, "\u6ca1\u6709\u66f4\u591a\u6570\u636e", 0);
            }
    }
}
