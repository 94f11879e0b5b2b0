/*
 * Makes a ListView the wrapped view and listens to its scrolling to report the end of the list.
 * onScroll checks whether the last item is on screen, ignoring lists that hold only headers and
 * footers. A flag stops it firing again until the end has left the screen.
 */
package com.bravilia.xinwowalletsalesman.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with pull-down refresh. It also tells a load-more listener once each time the end
 * of the list comes into view, as long as the list holds rows besides its headers and footers.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    private OnLoadMoreListener loadMoreListener;
    // Set while the last row is on screen, so arriving at the end is reported only once.
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The list takes the XML's list attributes; its own id keeps it apart from this view's.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // This view is its own scroll listener, so onScroll runs for every scroll of the list.
        listView.setOnScrollListener(this);
        return listView;
    }

    public final void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        loadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list itself is passed in: this also runs while the list is being made.
        ListView listView = (ListView) view;
        // Counts real rows only. For example, 21 items with 1 header and no footers gives 20.
        int rows = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        // With 21 items, first visible 14 and 7 visible, 14 + 7 >= 21, so the end is on screen.
        boolean atEnd = rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && !lastItemVisible && loadMoreListener != null) {
            lastItemVisible = true;
            loadMoreListener.onLoadMore();
        }
        // Stored even when no listener is set, so a listener added later is not told about an end
        // already shown.
        lastItemVisible = atEnd;
    }
}
