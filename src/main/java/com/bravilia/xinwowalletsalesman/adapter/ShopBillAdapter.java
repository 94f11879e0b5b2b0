/*
 * RecyclerView adapter for shop bill entries, each a ProductDetail. A row shows the paying
 * customer's phone, the total rounded to two decimals with a plus sign, and the serving clerk. A
 * click on the row goes to the registered OnItemClickListener through a ShopBillClickListener
 * bound to that row's position.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model.ProductDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class ShopBillAdapter extends RecyclerView.Adapter {
   AdapterView.OnItemClickListener itemClickListener;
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

   public ShopBillAdapter(Context context) {
      this.items = new ArrayList();
      this.context = context;
      this.inflater = LayoutInflater.from(context);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = this.inflater.inflate(R.layout.list_item_shop_bill, parent,false);
      return new ShopBillHolder(view);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ShopBillHolder billHolder = (ShopBillHolder) holder;
      // Items are cast to ProductDetail, so setItems must receive a list of them.
      ProductDetail productDetail = (ProductDetail) this.items.get(position);
      // priceTotal is rounded half up to two places, so 7 shows as 7.00 and 12.5 as 12.50.
      BigDecimal cost = (new BigDecimal(productDetail.priceTotal)).setScale(2, BigDecimal.ROUND_HALF_UP);
      billHolder.contentText.setText("顾客" + productDetail.userPhone + "付款");
      billHolder.moneyText.setText("+" + cost + "元");
      billHolder.servicerText.setText("接待店员：" + productDetail.sales);
      // Each bind sets a new listener that replaces the old one, so a recycled row reports its
      // current position.
      billHolder.itemView.setOnClickListener(new ShopBillClickListener(this, position));
   }

   @Override
   public final int getItemCount() {
      return this.items == null ? 0 : this.items.size();
   }

   public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
      this.itemClickListener = listener;
   }
}
