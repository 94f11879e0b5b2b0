package com.bravilia.xinwowalletsalesman.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one brand row, kept in the row's tag by SelectBrandAdapter.getView.
 */
public final class SelectBrandHolder {
    public TextView letterView;     // letter
    public TextView nameView;       // brand name
    public TextView shopNumView;    // shop num
    public View lineView;           //line of item
}
