/*
 * Forwards a tap on one banner page to the pager adapter's ItemClickCallback, passing the
 * ShopSummary at the position fixed when the page was bound. Nothing happens while no callback is
 * set.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.view.View;

import com.bravilia.xinwowalletsalesman.model2.ShopSummary;

final class BannerItemClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final int position;

    BannerItemClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick((ShopSummary) this.adapter.images.get(this.position));
        }
    }
}
