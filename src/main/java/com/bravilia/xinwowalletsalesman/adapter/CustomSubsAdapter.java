/*
 * RecyclerView adapter that shows one inflated row per BespeakInfo entry. Each row shows a fixed
 * label followed by the entry's hidePhone value, then the createTime date with a fixed completion
 * phrase. A status text is chosen from the entry's state.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model.BespeakInfo;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public final class CustomSubsAdapter extends RecyclerView.Adapter {
   private AdapterView.OnItemClickListener itemClickListener;
   private Context context;
   private List items;
   private LayoutInflater inflater;

   /**
    * Replaces the list, then calls notifyDataSetChanged(). If null is passed, getItemCount() reports zero rows.
    */
   public final void setItems(ArrayList items) {
      this.items = items;
      notifyDataSetChanged();
   }

   public CustomSubsAdapter(Context context) {
      this.items = new ArrayList();
      this.context = context;
      this.inflater = LayoutInflater.from(context);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflating with the parent but with attachToRoot false gives the row layout params from the
      // RecyclerView and leaves attaching it to the RecyclerView.
      View view = this.inflater.inflate(R.layout.list_item_custom_subs, parent, false);
      return new CustomSubsHolder(view);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      CustomSubsHolder subsHolder = (CustomSubsHolder) holder;
      // Items are cast to BespeakInfo, so the list passed to setItems must hold only those.
      BespeakInfo bespeakInfo = (BespeakInfo)this.items.get(position);
      subsHolder.customerText.setText("顾客" + bespeakInfo.hidePhone);
      // formatTimestamp gets the yyyy/MM/dd pattern, so the date shows year first with slashes and
      // then the fixed phrase.
      subsHolder.timeText.setText(FormatUtils.formatTimestamp("yyyy/MM/dd", bespeakInfo.createTime) + " 完成预约");
      // Status 1 shows the item's own orderTime in orange. Statuses 2 and 4 show fixed text in grey.
      // Any other value leaves the status text unchanged.
      switch(bespeakInfo.state) {
      case 1:
         subsHolder.statusText.setText(bespeakInfo.orderTime);
         subsHolder.statusText.setTextColor(Color.parseColor("#ff801a"));
         break;
      case 2:
         subsHolder.statusText.setText("已取消");
         subsHolder.statusText.setTextColor(Color.parseColor("#999999"));
         break;
      default:
         break;
      case 4:
         subsHolder.statusText.setText("已过期");
         subsHolder.statusText.setTextColor(Color.parseColor("#999999"));
      }

   }

   @Override
   public final int getItemCount() {
      return this.items == null ? 0 : this.items.size();
   }

   public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
      this.itemClickListener = listener;
   }
}
