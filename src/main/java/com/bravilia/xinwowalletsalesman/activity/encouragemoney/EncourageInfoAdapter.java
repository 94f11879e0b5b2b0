/*
 * Feeds the activity's items list to a RecyclerView, inflating one encourage_info row per holder
 * and filling it at each bind. The item count and every bind read activity.items live, so the list
 * must be fully updated before the view is told it changed. Each bound row gets its own click
 * listener holding that row's ActivityInfo, which sends taps back to the activity's order detail
 * screen.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model.ActivityInfo;

import java.util.Date;

final class EncourageInfoAdapter extends RecyclerView.Adapter {
	final EncourageInfoActivity activity;

	private LayoutInflater inflater;

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.encourage_info, parent, false);
		return new EncourageInfoViewHolder(view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		EncourageInfoViewHolder viewHolder = (EncourageInfoViewHolder) holder;
		// The cast assumes every entry in items is an ActivityInfo; any other type throws
		// ClassCastException here.
		ActivityInfo item = (ActivityInfo) activity.items.get(position);

		viewHolder.titleView.setText(item.type);
		
		// the timestamp is given in seconds
		viewHolder.descView.setText(activity.dateFormat.format(
				new Date(item.time * 1000L)));
		viewHolder.moneyView.setText(item.money);
		// Recycled rows keep earlier colors and labels, so "value1" sets both for every state: state
		// 0 is red with a status label. "value2" clears only the label.
		if ("value1".equals(activity.source)) {
			if (item.settleState == 0) {
				viewHolder.moneyView.setTextColor(
						Color.rgb(240, 61, 65));
				viewHolder.typeView.setText("未通过审核");
			} else {
				viewHolder.moneyView.setTextColor(
						Color.rgb(39, 39, 39));
				viewHolder.typeView.setText("");
			}
		} else if ("value2".equals(activity.source)) {
			viewHolder.typeView.setText("");
		}

		// A new listener on each bind keeps the tap tied to the item now shown, since holders are
		// reused for other positions.
		viewHolder.itemView.setOnClickListener(
				new EncourageInfoClickListener(this, item));
	}

	public EncourageInfoAdapter(EncourageInfoActivity encourageInfoActivity) {
		super();
		activity = encourageInfoActivity;
		inflater = encourageInfoActivity.getLayoutInflater();
	}

	@Override
	public final int getItemCount() {
		return activity.items.size();
	}

}
