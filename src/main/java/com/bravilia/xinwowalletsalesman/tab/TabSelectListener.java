package com.bravilia.xinwowalletsalesman.tab;

/**
 * Told when the tab at the given index is selected.
 */
public interface TabSelectListener {
    void onTabSelected(int index);
}
