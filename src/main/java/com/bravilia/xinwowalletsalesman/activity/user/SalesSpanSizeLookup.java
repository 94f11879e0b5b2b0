/*
 * Tells the sales grid how many columns each row takes, reading the adapter's view type so that
 * the banner header fills a whole row. For example, with 2 spans position 0 takes 2 and each card
 * takes 1.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.support.v7.widget.GridLayoutManager;

final class SalesSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SalesActivity activity;
    final GridLayoutManager layoutManager;

    SalesSpanSizeLookup(SalesActivity activity, GridLayoutManager gridLayoutManager) {
        this.activity = activity;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        // the banner header spans the full row
        return (position != 0 || this.activity.adapter.getItemViewType(position) != 0) ? 1 : this.layoutManager.getSpanCount();
    }
}
