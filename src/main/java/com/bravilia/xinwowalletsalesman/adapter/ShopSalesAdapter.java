package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists NoticeInfo rows with a status label; row clicks go to the listener set by
 * setOnItemClickListener.
 */
public final class ShopSalesAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List items = new ArrayList();
    AdapterView.OnItemClickListener itemClickListener;

    public ShopSalesAdapter(Context paramContext) {
        this.context = paramContext;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Null items count as zero rows, so setItems may be given null.
     */
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
        ShopSalesHolder localShopViewHolder = (ShopSalesHolder) paramViewHolder;
        // Every item must be a NoticeInfo, or the cast fails here.
        NoticeInfo localNoticeInfo = (NoticeInfo) this.items.get(paramInt);
        localShopViewHolder.contentText.setText(localNoticeInfo.summary);
        // Status 1 and 0 each set label and colour; any other status sets neither, so a reused row
        // keeps its previous ones.
        if (localNoticeInfo.shopKeeper == 1) {
            localShopViewHolder.moneyText.setText("店长");
            localShopViewHolder.moneyText.setTextColor(this.context.getResources().getColor(R.color.green_text));
        } else if (localNoticeInfo.shopKeeper == 0) {
            localShopViewHolder.moneyText.setText("店员");
            localShopViewHolder.moneyText.setTextColor(this.context.getResources().getColor(R.color.text3));
        }
        localShopViewHolder.servicerText.setText(localNoticeInfo.phone);
        // A new listener per bind captures this position.
        localShopViewHolder.itemView.setOnClickListener(new ShopSalesClickListener(this, paramInt));
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View view = inflater.inflate(R.layout.list_item_shop_sales, paramViewGroup, false);
        ShopSalesHolder shopViewHolder = new ShopSalesHolder(view);
        return shopViewHolder;
    }

    public final void setItems(ArrayList paramList) {
        // The list is kept by reference, not copied.
        this.items = paramList;
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener paramOnItemClickListener) {
        this.itemClickListener = paramOnItemClickListener;
    }
}
