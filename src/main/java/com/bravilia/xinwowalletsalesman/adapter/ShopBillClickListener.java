/*
 * Remembers one row position. On a click it calls the adapter's item click listener, if one is
 * set, with a null parent and the position as both position and id.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.view.View;

final class ShopBillClickListener implements View.OnClickListener {
   final ShopBillAdapter adapter;
   final int position;

   ShopBillClickListener(ShopBillAdapter shopBillAdapter, int position) {
      this.adapter = shopBillAdapter;
      this.position = position;
   }

   public final void onClick(View view) {
      if(this.adapter.itemClickListener != null) {
         this.adapter.itemClickListener.onItemClick(null, view, this.position, this.position);
      }

   }
}
