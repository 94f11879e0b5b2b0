package com.bravilia.xinwowalletsalesman.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Types 2 and 5 fill alertLabel and contentView2; the inherited alertView and contentView stay
 * null.
 */
public final class GoodsTalkHolder extends TalkViewHolder {
    public TextView alertLabel;
    public TextView contentView2;
    public TextView limitView;
    public ProgressBar progressBar;
    public ImageView photoView;
    public ImageView sendFailIcon;
    public TextView titleView;
}
