/*
 * Horizontal LinearLayout with its children centred both ways. Its id comes from
 * View.generateViewId, which gives a value that does not clash with resource ids, so layout rules
 * can point at the bar.
 */
package com.bravilia.xinwowalletsalesman.view.andbase.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bar at the bottom of AbActivity's root layout. It has its own id, so the content area can
 * be placed above it.
 */
public class AbBottomBar extends LinearLayout {
    public AbBottomBar(Context context) {
        super(context);
        setId(View.generateViewId());
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
}
