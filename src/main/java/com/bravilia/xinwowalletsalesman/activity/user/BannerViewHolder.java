/*
 * Holds the banner header of the sales grid. It wires the page indicator into the cycle view and
 * registers a BannerLayoutListener, which waits for the first layout to size the view and attach
 * its pager adapter.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;
import com.bravilia.xinwowalletsalesman.view.cycleview.MaticCycleView;
import com.bravilia.xinwowalletsalesman.view.cycleview.PageIndicatorView;

public final class BannerViewHolder extends RecyclerView.ViewHolder {
    final SalesListAdapter adapter;
    MaticCycleView cycleView;
    private PageIndicatorView indicator;

    public BannerViewHolder(SalesListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.cycleView = (MaticCycleView) itemView.findViewById(R.id.mMaticCycleView);
        FormatUtils.setAspectRatio(this.cycleView, 29);
        this.indicator = (PageIndicatorView) itemView.findViewById(R.id.mPageIndicator);
        this.cycleView.setIndicator(this.indicator);
        // This is deferred to layout so the pager adapter is created after the view has a measured
        // width.
        this.cycleView.getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(this, adapter));
    }
}
