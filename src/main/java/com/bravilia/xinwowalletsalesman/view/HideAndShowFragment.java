/*
 * Base fragment that calls onShown each time it becomes visible: on resume while not hidden, and
 * when onHiddenChanged reports it shown. Subclasses override onShown, and tab selection is
 * ignored.
 */
package com.bravilia.xinwowalletsalesman.view;

import com.bravilia.xinwowalletsalesman.tab.TabSelectListener;

public abstract class HideAndShowFragment extends BaseFragment
        implements TabSelectListener {
    /**
     * Last value passed to onHiddenChanged. It starts false, so the first resume counts as shown.
     */
    private boolean hidden;

    public HideAndShowFragment() {
        hidden = false;
    }

    protected void onShown() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            onShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onTabSelected(int index) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            onShown();
        }
    }
}
