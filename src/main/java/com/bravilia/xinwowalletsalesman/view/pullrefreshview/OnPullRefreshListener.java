/*
 * PullToRefreshBase calls this right after entering the refreshing state, passing itself so the
 * listener can end the refresh.
 */
package com.bravilia.xinwowalletsalesman.view.pullrefreshview;

/**
 * Told when a pull down has been released past the header's height. The view is refreshing
 * until onRefreshComplete is called.
 */
public interface OnPullRefreshListener {
    void onRefresh(PullToRefreshBase<?> refreshView);
}
