/*
 * Holds one enquiry row's three TextViews so EnquiryAdapter looks them up only when a row is first
 * inflated.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.widget.TextView;

/**
 * 询价 ViewHolder
 */
final class EnquiryViewHolder {

    final EnquiryAdapter adapter;

    EnquiryViewHolder(EnquiryAdapter adapter) {
        this.adapter = adapter;
    }

    TextView contentView;
    TextView moneyView;
    TextView timeView;
}
