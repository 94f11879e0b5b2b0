/*
 * Long-press handler bound to one row position of a ShopListAdapter; it forwards to the adapter's
 * itemLongClickListener with a null AdapterView when one is set.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final ShopListAdapter adapter;
    final int position;

    ItemLongClickListener(ShopListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final boolean onLongClick(View view) {
        if (this.adapter.itemLongClickListener != null)
            this.adapter.itemLongClickListener.onItemLongClick(null, view, this.position, this.position);
        // Returning true marks the long press as consumed even with no listener set, so no click
        // follows it.
        return true;
    }
}
