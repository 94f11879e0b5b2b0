/*
 * Callbacks from AbPullListView; each one is ended by the owner calling stopRefresh or
 * stopLoadMore on the list.
 */
package com.bravilia.xinwowalletsalesman.view.andbase.listener;

/**
 * Told by AbPullListView when a pull down asks for a refresh, and when the footer asks for the
 * next page.
 */
public interface PullListener {
    void onRefresh();

    void onLoadMore();
}
