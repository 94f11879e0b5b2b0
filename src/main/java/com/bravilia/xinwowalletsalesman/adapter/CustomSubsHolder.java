/*
 * Looks up a subscription row's three text views once, when the holder is created.
 * onBindViewHolder then writes the customer label, the status and the date into them.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class CustomSubsHolder extends RecyclerView.ViewHolder {
   private View itemView;
   TextView customerText;
   TextView statusText;
   TextView timeText;

   public CustomSubsHolder(View view) {
      super(view);
      this.itemView = view;
      this.customerText = (TextView)view.findViewById(R.id.tv_item_customer_content);
      this.statusText = (TextView)view.findViewById(R.id.tv_item_customer_time);
      this.timeText = (TextView)view.findViewById(R.id.tv_item_servicer);
   }
}
