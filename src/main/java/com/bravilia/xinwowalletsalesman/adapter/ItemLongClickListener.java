package com.bravilia.xinwowalletsalesman.adapter;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final ShopListAdapter adapter;
    final int delet;

    ItemLongClickListener(ShopListAdapter paramShopListAdapter, int paramInt) {
        this.adapter = paramShopListAdapter;
        this.delet = paramInt;
    }

    /**
     * Always returns true, so the long press is consumed even without a listener, and no click
     * follows it.
     */
    public final boolean onLongClick(View paramView) {
        if (this.adapter.itemLongClickListener != null)
            this.adapter.itemLongClickListener.onItemLongClick(null, paramView, this.delet, this.delet);
        return true;
    }
}
