/*
 * Views of a customer text row (type 0); GoodsTalkHolder extends it.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.widget.TextView;

public class TalkViewHolder {
    public TextView alertView;
    public TextView contentView;
}
