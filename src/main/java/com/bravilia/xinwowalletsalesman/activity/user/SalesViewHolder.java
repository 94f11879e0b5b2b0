/*
 * Holds one item card of the sales grid: the image and description that SalesListAdapter fills on
 * bind, and the card view it gives a click listener. Its own itemView field holds the same view
 * passed to the superclass.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;

public final class SalesViewHolder extends RecyclerView.ViewHolder {
    final SalesListAdapter adapter;
    TextView desc;
    ImageView image;
    View itemView;

    public SalesViewHolder(SalesListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
        this.image = (ImageView) itemView.findViewById(R.id.image);
        this.desc = (TextView) itemView.findViewById(R.id.desc);
        FormatUtils.setAspectRatio(this.image, 28);
    }
}
