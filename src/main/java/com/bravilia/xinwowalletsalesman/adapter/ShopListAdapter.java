package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.support.v7.widget.bd;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bumptech.glide.f_2;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model.sales.GoodsItem;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Recycler adapter for shop goods. setItems only swaps the list. If null is passed, a() reports
 * zero rows.
 */
public final class ShopListAdapter extends android.support.v7.widget.aj {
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
   public final bd a(ViewGroup parent, int viewType) {
      View view = this.inflater.inflate(R.layout.item_myshoplist, parent, false);
      return new ShopGoodsHolder(view);
   }

   @Override
   public final void a(bd holder, int position) {
      ShopGoodsHolder holders = (ShopGoodsHolder)holder;
      GoodsItem goodsItem = (GoodsItem)this.items.get(position);
      holders.nameView.setText(goodsItem.title);
      // Rounds to two decimals with mode 4, which is BigDecimal.ROUND_HALF_UP, so a price of 3.5
      // shows as 3.50.
      BigDecimal price = (new BigDecimal(goodsItem.price)).setScale(2, 4);
      holders.moneyView.setText("￥" + price);
      // New listeners are made on every bind, so a recycled row reports the position it shows now.
      holders.itemView.setOnClickListener(new ItemClickListener(this, position));
      holders.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
      f_2.b(this.context).a(goodsItem.imageUrl).a().a(0.1F).a(R.drawable.sales_defect_bg)
               .b(R.drawable.image_error).a(holders.imageView);
   }

   @Override
   public final int a() {
      // A null list counts as zero rows.
      return this.items == null ? 0 : this.items.size();
   }

   public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
      this.itemClickListener = listener;
   }

   public final void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
      this.itemLongClickListener = listener;
   }

   public final void setItems(ArrayList items) {
      this.items = items;
   }
}
