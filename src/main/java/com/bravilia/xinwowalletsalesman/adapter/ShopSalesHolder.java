/*
 * Caches the content, role and servicer views of a list_item_shop_sales row for ShopSalesAdapter.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class ShopSalesHolder extends RecyclerView.ViewHolder {
    TextView contentText;
    View itemView;
    TextView roleText;
    TextView servicerText;

    public ShopSalesHolder(View view) {
        super(view);
        this.itemView = view;
        this.contentText = ((TextView) this.itemView.findViewById(R.id.tv_item_histroy_content));
        // The role label lives in the view with id tv_item_histroy_money.
        this.roleText = ((TextView) this.itemView.findViewById(R.id.tv_item_histroy_money));
        // ShopSalesAdapter writes the notice's phone here.
        this.servicerText = ((TextView) this.itemView.findViewById(R.id.tv_item_servicer));
    }
}
