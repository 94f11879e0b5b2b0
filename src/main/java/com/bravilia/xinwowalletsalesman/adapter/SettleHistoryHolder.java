/*
 * Holds one settlement row's amount, title, description and icon views, found once when
 * RecyclerView creates the holder. EncourageHistoryAdapter writes these views directly when
 * binding.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class SettleHistoryHolder extends RecyclerView.ViewHolder {
    View rootView;
    TextView moneyView;
    TextView titleView;
    TextView descView;
    ImageView iconView;

    public SettleHistoryHolder(View itemView) {
        super(itemView);
        // rootView is the whole row, which the adapter uses as the tap target for opening
        // settlement details.
        rootView = itemView;
        moneyView = (TextView) itemView.findViewById(R.id.money);
        titleView = (TextView) itemView.findViewById(R.id.title);
        descView = (TextView) itemView.findViewById(R.id.desc);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
    }
}
