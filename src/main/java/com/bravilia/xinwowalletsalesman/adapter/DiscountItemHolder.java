/*
 * Recycler view holder that looks up every view of a discount row once, when it is created, so
 * binding code can fill the texts and the six goods images without repeated findViewById calls.
 * The fields are package-private, for adapters in this package.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class DiscountItemHolder extends RecyclerView.ViewHolder {
    TextView discountText;
    TextView timeText;
    TextView discountPriceText;
    TextView originalPriceText;
    TextView descText;
    ImageView goodsImage1;
    ImageView goodsImage2;
    ImageView goodsImage3;
    ImageView goodsImage4;
    ImageView goodsImage5;
    ImageView goodsImage6;
    TextView salesPhoneText;
    TextView consultText;
    TextView otherText;
    View firstView;

    public DiscountItemHolder(View view) {
        super(view);
        discountText = (TextView) view.findViewById(R.id.discount);
        timeText = (TextView) view.findViewById(R.id.time);
        discountPriceText = (TextView) view.findViewById(R.id.discount_price);
        originalPriceText = (TextView) view.findViewById(R.id.original_price);
        descText = (TextView) view.findViewById(R.id.desc);
        // The six goods images are separate fields rather than an array, so binding code reaches
        // each one by name.
        goodsImage1 = (ImageView) view.findViewById(R.id.img_ask_goods1);
        goodsImage2 = (ImageView) view.findViewById(R.id.img_ask_goods2);
        goodsImage3 = (ImageView) view.findViewById(R.id.img_ask_goods3);
        goodsImage4 = (ImageView) view.findViewById(R.id.img_ask_goods4);
        goodsImage5 = (ImageView) view.findViewById(R.id.img_ask_goods5);
        goodsImage6 = (ImageView) view.findViewById(R.id.img_ask_goods6);

        salesPhoneText = (TextView) view.findViewById(R.id.sales_phone);
        consultText = (TextView) view.findViewById(R.id.consult);
        otherText = (TextView) view.findViewById(R.id.other);

        // firstView is kept as a plain View with no cast, so any view type under that id works.
        firstView = view.findViewById(R.id.firstView);
    }
}
