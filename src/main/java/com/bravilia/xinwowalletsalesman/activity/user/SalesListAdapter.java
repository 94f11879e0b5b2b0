/*
 * Feeds the sales grid. When banners is non-empty, position 0 is a banner header (view type 0) and
 * every item moves down one place; otherwise all rows are item cards (type 1). Item cards load the
 * summary's image with Glide, show its name and open its page on tap through BannerClickListener.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model2.ShopSummary;

import java.util.ArrayList;

public final class SalesListAdapter extends RecyclerView.Adapter {
    /**
     * BannerLayoutListener creates this after the header's first layout; it is null until then.
     */
    BannerPagerAdapter bannerAdapter;
    /**
     * The banner pager receives this list by reference when it is built, so replacing the list
     * later through setBanners does not reach an existing pager.
     */
    ArrayList banners = new ArrayList();
    Context context;
    ItemClickCallback listener;
    private ArrayList items = new ArrayList();
    private LayoutInflater mLayoutInflater;

    public SalesListAdapter(Context context, ItemClickCallback listener) {
        this.context = context;
        this.listener = listener;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public final void setBanners(ArrayList banners) {
        this.banners = banners;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position != 0 || this.banners == null || this.banners.size() <= 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public final int getItemCount() {
        // For example, 3 items with 2 banners give 4 rows; with no banners they give 3.
        int dataCount = this.items == null ? 0 : this.items.size();
        if (getItemViewType(0) == 0) {
            return dataCount + 1;
        }
        return dataCount;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new BannerViewHolder(this, this.mLayoutInflater.inflate(R.layout.banner_item, parent, false));
        }
        return new SalesViewHolder(this, this.mLayoutInflater.inflate(R.layout.sales_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            // Before the pager exists there is nothing to refresh, and BannerLayoutListener fills
            // it on first layout.
            if (this.bannerAdapter != null) {
                this.bannerAdapter.notifyDataChanged();
                return;
            }
            return;
        }
        SalesViewHolder holder = (SalesViewHolder) viewHolder;
        if (getItemViewType(0) == 0) {
            // With a header, grid position 1 binds items[0].
            position--;
        }
        ShopSummary summary = (ShopSummary) this.items.get(position);
        if (summary != null) {
            // An empty image leaves whatever picture the reused card already shows.
            if (!TextUtils.isEmpty(summary.phone)) {
                Glide.with(this.context).load(summary.phone).thumbnail(0.4f).placeholder(R.drawable.sales_defect_bg).error(R.drawable.image_error).into(holder.image);
            }
            holder.desc.setText(summary.name);
            holder.itemView.setOnClickListener(new BannerClickListener(this, summary));
        }
    }
}
