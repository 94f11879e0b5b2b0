/*
 * Finishes setting up the banner header once its view has been laid out. It detaches itself, so it
 * runs only on the first layout pass. It then sizes the cycle view to a 29:13 box and builds a
 * fresh BannerPagerAdapter from the list adapter's banners and click callback.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BannerViewHolder holder;
    final SalesListAdapter adapter;

    BannerLayoutListener(BannerViewHolder holder, SalesListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onGlobalLayout() {
        // removeGlobalOnLayoutListener is the pre-API-16 name, and the newer method does not exist
        // below 16.
        if (Build.VERSION.SDK_INT < 16) {
            this.holder.cycleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.holder.cycleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        ViewGroup.LayoutParams layoutParams = this.holder.cycleView.getLayoutParams();
        // The width is read after layout has run. For example, 580 px wide gives a height of 580 *
        // 13 / 29 = 260 px.
        int frameWidth = this.holder.cycleView.getWidth();
        // keep a 29:13 aspect ratio
        layoutParams.height = (frameWidth * 13) / 29;
        layoutParams.width = frameWidth;
        this.holder.cycleView.setLayoutParams(layoutParams);
        this.holder.cycleView.reset();
        this.holder.adapter.bannerAdapter = new BannerPagerAdapter(this.holder.adapter.context);
        this.holder.adapter.bannerAdapter.setImages(this.holder.adapter.banners);
        this.holder.adapter.bannerAdapter.setListener(this.holder.adapter.listener);
        this.holder.cycleView.setAdapter(this.holder.adapter.bannerAdapter);
    }
}
