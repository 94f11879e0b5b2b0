package com.bravilia.xinwowalletsalesman.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Types 2 and 5 fill alertLabel and priceView; the inherited alertView and contentView stay
 * null.
 */
public final class GoodsTalkHolder extends TalkViewHolder {
    public TextView alertLabel;
    public TextView priceView;
    public TextView limitView;
    public ProgressBar progressBar;
    public ImageView photoView;
    public ImageView sendFailIcon;
    public TextView titleView;
}
