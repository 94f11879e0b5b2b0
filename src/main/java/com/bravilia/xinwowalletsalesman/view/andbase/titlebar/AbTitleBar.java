/*
 * Horizontal LinearLayout whose children are centred only vertically, so they line up from the
 * start edge. Its id comes from View.generateViewId, so sibling layout rules can refer to the bar.
 */
package com.bravilia.xinwowalletsalesman.view.andbase.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bar at the top of AbActivity's root layout. It has its own id, so the content area can be
 * placed below it.
 */
public class AbTitleBar extends LinearLayout {
    public AbTitleBar(Context context) {
        super(context);
        setId(View.generateViewId());
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
