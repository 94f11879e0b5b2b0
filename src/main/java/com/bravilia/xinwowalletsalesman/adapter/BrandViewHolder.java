/*
 * Caches one brand row's text view so getView can skip the lookup when the row is recycled.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.widget.TextView;

final class BrandViewHolder {
    final BrandListAdapter adapter;
    TextView itemText;

    BrandViewHolder(BrandListAdapter adapter) {
        this.adapter = adapter;
        this.itemText = null;
    }
}
