/*
 * Shows the AddressInfo carried in msg.obj on the owning ShopInfoActivity, then hides that
 * activity's loading view.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.os.Handler;
import android.os.Message;

import com.bravilia.xinwowalletsalesman.model.AddressInfo;

final class ShopInfoHandler extends Handler {

    final ShopInfoActivity activity;

    ShopInfoHandler(ShopInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Overriding dispatchMessage bypasses Handler callbacks and the what code, so every message
     * sent here must carry an AddressInfo in obj.
     */
    @Override
    public final void dispatchMessage(Message msg) {
        ShopInfoActivity.showShopInfo(activity, (AddressInfo) msg.obj);
        activity.loadingView.hide();
    }
}
