package com.bravilia.xinwowalletsalesman.tab;

/**
 * 标签页被选中时由 TabManager 通知，参数是标签序号
 */
public interface TabSelectListener {
    void onTabSelected(int index);
}
