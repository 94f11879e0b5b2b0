/*
 * Click listener that setPullLoadEnable puts on AbPullListView's footer; each tap defers to
 * startLoadMore, which decides whether a load actually starts.
 */
package com.bravilia.xinwowalletsalesman.view.andbase;

import android.view.View;

/**
 * A tap on AbPullListView's footer loads the next page.
 */
final class FooterClickListener implements View.OnClickListener {
    final AbPullListView listView;

    FooterClickListener(AbPullListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        listView.startLoadMore();
    }
}
