/*
 * Looks up the four text views of an encourage_info row once per holder, so each bind only has to
 * set text and color.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class EncourageInfoViewHolder extends RecyclerView.ViewHolder {

	/**
	 * This field hides the public itemView of RecyclerView.ViewHolder; both refer to the same row
	 * view.
	 */
	View itemView;

	TextView titleView;

	TextView descView;

	TextView moneyView;

	TextView typeView;

	public EncourageInfoViewHolder(View itemView) {
		super(itemView);
		this.itemView = itemView;

		titleView = (TextView) itemView.findViewById(R.id.title);

		descView = (TextView) itemView.findViewById(R.id.desc);

		moneyView = (TextView) itemView.findViewById(R.id.money);

		typeView = (TextView) itemView.findViewById(R.id.type);
	}

}
