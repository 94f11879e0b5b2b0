package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Wraps the goods header view; binding goes through GoodsHeaderView.
 */
final class HeaderHolder extends RecyclerView.ViewHolder {
   final ParityInteractAdapter adapter;

   public HeaderHolder(ParityInteractAdapter adapter, View itemView) {
      super(itemView);
      this.adapter = adapter;
   }
}
