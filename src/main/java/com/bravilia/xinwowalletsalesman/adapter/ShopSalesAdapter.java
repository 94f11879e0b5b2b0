/*
 * Shows NoticeInfo records as list_item_shop_sales rows in a RecyclerView: the summary, a role
 * label chosen by shopKeeper, and the phone. setItems replaces the list and refreshes. Each row's
 * click goes through a ShopSalesClickListener to the AdapterView.OnItemClickListener given to
 * setOnItemClickListener.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

public final class ShopSalesAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so counting works before setItems; setItems may still set null, which
     * getItemCount reports as zero rows.
     */
    private List items = new ArrayList();
    /**
     * Package-private so ShopSalesClickListener can read it; while null, taps do nothing.
     */
    AdapterView.OnItemClickListener itemClickListener;

    public ShopSalesAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShopSalesHolder holder = (ShopSalesHolder) viewHolder;
        NoticeInfo notice = (NoticeInfo) this.items.get(position);
        holder.contentText.setText(notice.summary);
        // shopKeeper 1 shows 店长 in green_text and 0 shows 店员 in text3; other values set neither
        // text nor color.
        if (notice.shopKeeper == 1) {
            holder.roleText.setText("店长");
            holder.roleText.setTextColor(this.context.getResources().getColor(R.color.green_text));
        } else if (notice.shopKeeper == 0) {
            holder.roleText.setText("店员");
            holder.roleText.setTextColor(this.context.getResources().getColor(R.color.text3));
        }
        holder.servicerText.setText(notice.phone);
        holder.itemView.setOnClickListener(new ShopSalesClickListener(this, position));
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_shop_sales, parent, false);
        return new ShopSalesHolder(view);
    }

    public final void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
