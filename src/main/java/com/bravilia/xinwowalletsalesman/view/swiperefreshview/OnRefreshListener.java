/*
 * SwipyRefreshLayout calls this when the finger lifts, with TOP or BOTTOM for the edge that was
 * pulled.
 */
package com.bravilia.xinwowalletsalesman.view.swiperefreshview;

/**
 * Told when a pull has been released past the threshold. The layout is already refreshing when
 * this runs; the listener calls setRefreshing(false) once its data has arrived.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshDirection direction);
}
