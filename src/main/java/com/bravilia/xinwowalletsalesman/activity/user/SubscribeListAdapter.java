/*
 * Binds appointment entries (BespeakInfo) to rows. Each row shows hidePhone after a customer
 * label, shows the time unless the entry is expired, shows up to three service tags chosen from
 * type, and gets a click listener only when state is 1. Taps reach the listener set through
 * setOnItemClickListener by way of SubscribeItemClickListener.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model.BespeakInfo;

import java.util.ArrayList;
import java.util.List;

public final class SubscribeListAdapter extends RecyclerView.Adapter {
    /**
     * The listener is read at click time, so setting it after binding still takes effect.
     */
    AdapterView.OnItemClickListener itemClickListener;
    private List list = new ArrayList();
    private LayoutInflater mLayoutInflater;

    public SubscribeListAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list without notifying RecyclerView of the change.
     */
    public final void setList(List list) {
        this.list = list;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubscribeViewHolder(this.mLayoutInflater.inflate(R.layout.list_item_custom_subs, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubscribeViewHolder holder = (SubscribeViewHolder) viewHolder;
        // Entries must be non-null; position comes from getItemCount, so it lies within the list.
        BespeakInfo info = (BespeakInfo) this.list.get(position);
        // The label and hidePhone are joined as given, so a null hidePhone prints as "null".
        holder.content.setText("顾客" + info.hidePhone);
        // The enter icon is shown on every row.
        holder.enterIcon.setVisibility(View.VISIBLE);
        // orderTime must be non-null. Expired rows are hidden (GONE) but keep their position, and
        // their time text is not set.
        if (info.orderTime.contains("已过期")) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.time.setText(info.orderTime);
        }
        // type acts as bit flags: 1 shows jiajubao, 4 shows lijian and 8 shows fenqi, so 13 = 1
        // + 4 + 8 shows all three. Any other value leaves the three views as the reused holder
        // last had them.
        if (info.type == 4) {
            holder.lijianView.setVisibility(View.VISIBLE);
            holder.fenqiView.setVisibility(View.GONE);
            holder.jiajubaoView.setVisibility(View.GONE);
        } else if (info.type == 1) {
            holder.lijianView.setVisibility(View.GONE);
            holder.fenqiView.setVisibility(View.GONE);
            holder.jiajubaoView.setVisibility(View.VISIBLE);
        } else if (info.type == 8) {
            holder.lijianView.setVisibility(View.GONE);
            holder.fenqiView.setVisibility(View.VISIBLE);
            holder.jiajubaoView.setVisibility(View.GONE);
        } else if (info.type == 5) {
            // 5 = 1 + 4, so lijian and jiajubao show.
            holder.lijianView.setVisibility(View.VISIBLE);
            holder.fenqiView.setVisibility(View.GONE);
            holder.jiajubaoView.setVisibility(View.VISIBLE);
        } else if (info.type == 12) {
            // 12 = 4 + 8, so lijian and fenqi show.
            holder.lijianView.setVisibility(View.VISIBLE);
            holder.fenqiView.setVisibility(View.VISIBLE);
            holder.jiajubaoView.setVisibility(View.GONE);
        } else if (info.type == 9) {
            // 9 = 1 + 8, so fenqi and jiajubao show.
            holder.lijianView.setVisibility(View.GONE);
            holder.fenqiView.setVisibility(View.VISIBLE);
            holder.jiajubaoView.setVisibility(View.VISIBLE);
        } else if (info.type == 13) {
            holder.lijianView.setVisibility(View.VISIBLE);
            holder.fenqiView.setVisibility(View.VISIBLE);
            holder.jiajubaoView.setVisibility(View.VISIBLE);
        }
        // Only rows with state == 1 get a listener. Other rows clear it, because holders are
        // reused.
        if (info.state == 1) {
            // The position is fixed at bind time; after an insert or removal without a rebind, a
            // tap reports the old position.
            holder.itemView.setOnClickListener(new SubscribeItemClickListener(this, position));
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return this.list == null ? 0 : this.list.size();
    }
}
