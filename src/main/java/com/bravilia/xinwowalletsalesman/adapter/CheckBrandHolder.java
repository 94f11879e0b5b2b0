/*
 * Caches one brand row's letter, name, checkbox icon and divider views for reuse across binds.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class CheckBrandHolder {

    public TextView letterView;
    public TextView nameView;
    public ImageView checkBox;
    public View lineView;
}
