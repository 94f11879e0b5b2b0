/*
 * Caches the views of an image chat row for TalkAdapter; customer rows (type 1) leave the
 * send-state fields null.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ImageTalkHolder {
    public TextView alertView;
    public ImageView imageView;
    public TextView limitView;
    public ProgressBar progressBar;
    public ImageView sendFailIcon;
}
