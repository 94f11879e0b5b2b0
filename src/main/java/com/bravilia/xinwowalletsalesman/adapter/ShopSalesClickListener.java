package com.bravilia.xinwowalletsalesman.adapter;

import android.view.View;

/**
 * Forwards a row click with no parent view, passing the bound position as both position and id.
 */
final class ShopSalesClickListener implements View.OnClickListener {
    final ShopSalesAdapter adapter;
    final int position;

    ShopSalesClickListener(ShopSalesAdapter paramShopSalesAdapter, int paramInt) {
        this.adapter = paramShopSalesAdapter;
        this.position = paramInt;
    }

    public final void onClick(View paramView) {
        if (this.adapter.itemClickListener != null)
            this.adapter.itemClickListener.onItemClick(null, paramView, this.position, this.position);
    }
}
