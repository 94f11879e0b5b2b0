/*
 * List view that keeps a section header drawn over its top edge. Its adapter must be a
 * PinnedHeaderAdapter, which reports for a position whether the header is hidden, pinned or pushed
 * up, and fills the header view. updatePinnedHeader positions the header from that state, and
 * dispatchDraw paints it after the rows. The header is measured and laid out together with the
 * list, so setPinnedHeaderView requests a layout.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    private PinnedHeaderAdapter adapter;
    private View headerView;
    private boolean headerVisible;
    private int headerHeight;
    private int headerWidth;

    public PinnedHeaderListView(Context context) {
        super(context);
        headerWidth = 0;
        headerHeight = 0;
        headerVisible = false;
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerWidth = 0;
        headerHeight = 0;
        headerVisible = false;
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerWidth = 0;
        headerHeight = 0;
        headerVisible = false;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        // Passing any other adapter type makes this cast throw ClassCastException.
        adapter = (PinnedHeaderAdapter) listAdapter;
    }

    public final void setPinnedHeaderView(View view) {
        headerView = view;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            int firstPosition = getFirstVisiblePosition();
            // Each layout first puts the header at the top, then lets updatePinnedHeader move it
            // for the first visible row.
            updatePinnedHeader(firstPosition);
        }
    }

    // Header states: 0 hidden, 1 pinned at top, 2 pushed up by the next section
    public final void updatePinnedHeader(int position) {
        if (headerView == null) {
            return;
        }
        // Once a header view is set, an adapter is required, because it is read here without a
        // null check.
        int headerState = adapter.getPinnedHeaderState(position);
        switch (headerState) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                adapter.configurePinnedHeader(headerView, position);
                int top = headerView.getTop();
                if (top != 0) {
                    // Moves the header back to the top when an earlier push-up left it offset.
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2:
                View view = getChildAt(0);
                int bottom = view.getBottom();
                int height = headerView.getHeight();
                int offset;
                // For example, a first row ending at y = 30 with a 50-pixel header gives offset
                // -20. The header then spans -20 to 30, and its bottom follows that row's bottom.
                // Once the row's bottom is at or below 50, the offset stays 0.
                if (bottom < height) {
                    offset = bottom - height;
                } else {
                    offset = 0;
                }
                adapter.configurePinnedHeader(headerView, position);
                int currentTop = headerView.getTop();
                if (currentTop != offset) {
                    headerView.layout(0, offset, headerWidth, offset + headerHeight);
                }
                headerVisible = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            long drawingTime = getDrawingTime();
            // The header is never added to the list, so it is drawn directly and after the rows,
            // which keeps it on top of them.
            drawChild(canvas, headerView, drawingTime);
        }
    }
}
