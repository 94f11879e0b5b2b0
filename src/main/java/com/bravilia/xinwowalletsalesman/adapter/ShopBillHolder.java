/*
 * Holds a shop bill row's root view and three text views, found once at creation. ShopBillAdapter
 * fills them with the payer, amount and clerk texts and puts the click listener on the root.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class ShopBillHolder extends RecyclerView.ViewHolder {
   View itemView;
   TextView contentText;
   TextView moneyText;
   TextView servicerText;

   public ShopBillHolder(View view) {
      super(view);
      this.itemView = view;
      this.contentText = (TextView)view.findViewById(R.id.tv_item_histroy_content);
      this.moneyText = (TextView)view.findViewById(R.id.tv_item_histroy_money);
      this.servicerText = (TextView)view.findViewById(R.id.tv_item_servicer);
   }
}
