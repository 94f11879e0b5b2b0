/*
 * Holds the views of an own text row (type 3); TalkAdapter fills all five fields.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SelfTalkHolder {
    public TextView alertView;
    public TextView contentView;
    public TextView limitView;
    public ProgressBar progressBar;
    public ImageView sendFailIcon;
}
