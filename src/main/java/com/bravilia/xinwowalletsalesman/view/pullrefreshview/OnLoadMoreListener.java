/*
 * PullToRefreshListView calls this from its scroll callback when the end is reached.
 */
package com.bravilia.xinwowalletsalesman.view.pullrefreshview;

/**
 * Told once each time the end of the list comes into view.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
