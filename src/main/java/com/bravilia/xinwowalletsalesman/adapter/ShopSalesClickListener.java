/*
 * Click handler for one ShopSalesAdapter row; when a listener is set, it forwards the captured
 * position, also used as the id, to it with a null AdapterView.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.view.View;

final class ShopSalesClickListener implements View.OnClickListener {
    final ShopSalesAdapter adapter;
    final int position;

    ShopSalesClickListener(ShopSalesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        if (this.adapter.itemClickListener != null)
            this.adapter.itemClickListener.onItemClick(null, view, this.position, this.position);
    }
}
