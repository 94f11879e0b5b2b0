/*
 * Abstract data source for PagedView. The view calls createView three times per setAdapter, then
 * calls instantiateItem whenever a page slot is rebound, and reads getCount on every data change.
 * cycleView is set by PagedView.setAdapter and cleared by reset or by setting another adapter, so
 * notifyDataChanged does nothing while the adapter is detached.
 */
package com.bravilia.xinwowalletsalesman.view.cycleview;

import android.view.View;

/**
 * Supplies the pages of a PagedView. The view makes only a few pages with createView and reuses
 * them, binding each to a data position with instantiateItem as the pages cycle round.
 */
public abstract class CyclePagerAdapter {
    /**
     * The view this adapter is set on; null until PagedView.setAdapter.
     */
    protected PagedView cycleView;

    public abstract int getCount();

    public abstract View createView();

    /**
     * Binds a reused page to the item at realPosition (0 to getCount() - 1).
     */
    public abstract void instantiateItem(View page, int realPosition);

    /**
     * Rebinds the view's pages to the current data.
     */
    public void notifyDataChanged() {
        if (cycleView != null) {
            cycleView.dataChanged();
        }
    }
}
