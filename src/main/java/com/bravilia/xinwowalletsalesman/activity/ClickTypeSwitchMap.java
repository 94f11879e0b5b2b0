package com.bravilia.xinwowalletsalesman.activity;

/**
 * Maps a ClickType (index type - 1) to the branch of AbActivity.bindListener that binds it.
 */
final class ClickTypeSwitchMap {
    static final int[] mapping = {
            ClickType.CLICK, ClickType.ITEM_CLICK, ClickType.LONG_CLICK, ClickType.ITEM_LONG_CLICK
    };

    private ClickTypeSwitchMap() {
    }
}
