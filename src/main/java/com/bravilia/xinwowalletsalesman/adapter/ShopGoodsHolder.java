/*
 * Caches the image, name and money views of a goods row once at creation, found by their view ids
 * in the inflated row.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class ShopGoodsHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView moneyView;
    TextView nameView;
    /**
     * Refers to the same root view as the inherited itemView.
     */
    View itemView;

    public ShopGoodsHolder(View view) {
        super(view);
        this.itemView = view;
        this.imageView = ((ImageView) this.itemView.findViewById(R.id.iv_add_shopgoods_image));
        this.nameView = ((TextView) this.itemView.findViewById(R.id.tv_add_shopgoods_text));
        this.moneyView = ((TextView) this.itemView.findViewById(R.id.tv_add_shopgoods_money));
    }
}
