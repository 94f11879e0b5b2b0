/*
 * Holds the views of one price-comparison row, looked up once at construction so that binding only
 * sets their content. The itemView field stores the same view passed to the base class, and the
 * adapter attaches the click listener to it.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class ParityChatViewHolder extends RecyclerView.ViewHolder
{


    TextView titleText;
    TextView descText;
    TextView sentText;
    TextView timeText;
    TextView goodsNumText;
    ImageView goodsNumIcon;
    View itemView;

    public ParityChatViewHolder(View view)
    {
        super(view);
        itemView = view;
        
        goodsNumText = (TextView)view.findViewById(R.id.goods_num);
        goodsNumIcon = (ImageView)view.findViewById(R.id.goods_num_icon);
        sentText = (TextView)view.findViewById(R.id.sent);
        titleText = (TextView)view.findViewById(R.id.title);
        descText = (TextView)view.findViewById(R.id.desc);
        timeText = (TextView)view.findViewById(R.id.time);

    }
}
