/*
 * One enum serves both as the layout's allowed-pulls setting and as the edge reported for a single
 * pull.
 */
package com.bravilia.xinwowalletsalesman.view.swiperefreshview;

/**
 * Where a refresh was pulled from. TOP is a pull down at the start of the list, BOTTOM a pull up
 * at its end ("load more"). BOTH is only a setting of SwipyRefreshLayout.setDirection; listeners
 * always receive TOP or BOTTOM.
 */
public enum RefreshDirection {
    TOP,
    BOTTOM,
    BOTH
}
