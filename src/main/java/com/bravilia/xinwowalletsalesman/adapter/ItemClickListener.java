/*
 * Click handler bound to one row position of a ShopListAdapter; it forwards to the adapter's
 * itemClickListener when one is set.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final ShopListAdapter adapter;
    final int position;

    ItemClickListener(ShopListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Passes a null AdapterView and uses the captured position as both position and id.
     */
    public final void onClick(View view) {
        if (this.adapter.itemClickListener != null)
            this.adapter.itemClickListener.onItemClick(null, view, this.position, this.position);
    }
}
