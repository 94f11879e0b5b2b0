/*
 * A PagedView subclass whose three constructors all chain into the three-argument one, which calls
 * the superclass constructor, clears firstLayout, runs init() and then sets allowOverScroll to
 * false.
 */
package com.bravilia.xinwowalletsalesman.view.cycleview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可以循环滚动的View
 */
public class MaticCycleView extends PagedView {
    public MaticCycleView(Context context) {
        this(context, null);
    }

    public MaticCycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaticCycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstLayout = false;
        init();
        allowOverScroll = false;
    }
}
