/*
 * Binds GoodsItem entries to rows that show the item's desc text, its money as a price with two
 * decimals after a currency sign, and a Glide-loaded image from thumb1. Each bind attaches new
 * click and long-click listener objects built from this adapter and the row's position. Callers
 * register listeners through the two setters.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model.sales.GoodsItem;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Recycler adapter for shop goods. setItems only swaps the list. If null is passed, getItemCount() reports
 * zero rows.
 */
public final class ShopListAdapter extends RecyclerView.Adapter {
   AdapterView.OnItemClickListener itemClickListener;
   AdapterView.OnItemLongClickListener itemLongClickListener;
   private Context context;
   private ArrayList items;
   private LayoutInflater inflater;

   public ShopListAdapter(Context context) {
      this.items = new ArrayList();
      this.context = context;
      this.inflater = LayoutInflater.from(context);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = this.inflater.inflate(R.layout.item_myshoplist, parent, false);
      return new ShopGoodsHolder(view);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ShopGoodsHolder goodsHolder = (ShopGoodsHolder)holder;
      // Items are cast to GoodsItem, so the list given to setItems must hold only those.
      GoodsItem goodsItem = (GoodsItem)this.items.get(position);
      goodsHolder.nameView.setText(goodsItem.desc);
      // Rounds half up to two decimals, so a price of 3.5 shows as 3.50.
      BigDecimal price = (new BigDecimal(goodsItem.money)).setScale(2, BigDecimal.ROUND_HALF_UP);
      goodsHolder.moneyView.setText("￥" + price);
      goodsHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
      goodsHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
      // Glide shows the placeholder drawable while loading and the error drawable if loading
      // fails. It loads a tenth-size thumbnail first, center-cropped into the row's image view.
      Glide.with(this.context).load(goodsItem.thumb1).centerCrop().thumbnail(0.1F).placeholder(R.drawable.sales_defect_bg)
               .error(R.drawable.image_error).into(goodsHolder.imageView);
   }

   @Override
   public final int getItemCount() {
      return this.items == null ? 0 : this.items.size();
   }

   public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
      this.itemClickListener = listener;
   }

   public final void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
      this.itemLongClickListener = listener;
   }

   /**
    * The adapter is not notified here, so the caller must call a notify method such as
    * notifyDataSetChanged before the RecyclerView shows the new list.
    */
   public final void setItems(ArrayList items) {
      this.items = items;
   }
}
