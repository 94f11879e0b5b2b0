/*
 * PhotoPickerDialog closes its sheet before calling either method.
 */
package com.bravilia.xinwowalletsalesman.util.listener;

/**
 * 两个选项的对话框回调：PhotoPickerDialog 的第一、第二个按钮，TipsDialog 的确定按钮（第一个）。
 * 取消按钮只关闭对话框，不回调。
 */
public interface AvatarSourceListener {
    void onFirstOption();

    void onSecondOption();
}
