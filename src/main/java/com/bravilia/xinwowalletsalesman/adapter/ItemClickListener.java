package com.bravilia.xinwowalletsalesman.adapter;

import android.view.View;

/**
 * Forwards a row click with no parent view, passing showlong as both position and id.
 */
final class ItemClickListener implements View.OnClickListener {
    final ShopListAdapter adapter;
    final int showlong;

    ItemClickListener(ShopListAdapter paramShopListAdapter, int paramInt) {
        this.adapter = paramShopListAdapter;
        this.showlong = paramInt;
    }

    public final void onClick(View paramView) {
        if (this.adapter.itemClickListener != null)
            this.adapter.itemClickListener.onItemClick(null, paramView, this.showlong, this.showlong);
    }
}
