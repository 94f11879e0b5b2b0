/*
 * Two callbacks a pinned-header list makes for its first visible row: one chooses how the header
 * is drawn, the other binds the header's content.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.view.View;

/**
 * Adapter of a PinnedHeaderListView: tells the list how to show the header pinned over the given
 * first visible row, and fills the header for that row.
 */
public interface PinnedHeaderAdapter {
    /**
     * 0: no header; 1: header pinned at the top; 2: header being pushed up by the next
     * section's first row.
     */
    int getPinnedHeaderState(int position);

    void configurePinnedHeader(View header, int position);
}
