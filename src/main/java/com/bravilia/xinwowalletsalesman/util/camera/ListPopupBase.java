/*
 * Base for list popups. The constructor builds a full-width, focusable PopupWindow around the
 * given content view, then runs the subclass's view and listener setup hooks.
 */
package com.bravilia.xinwowalletsalesman.util.camera;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 显示一个列表的 PopupWindow：宽度占满，高度由调用方给出，点外面关闭。
 * 构造时先设置 context 和 items，再依次调用 initView、initListener。
 */
public abstract class ListPopupBase extends PopupWindow {
    protected Context context;
    public List items;

    protected ListPopupBase(View contentView, int height, List items) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        this.context = contentView.getContext();
        this.items = items;
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
        // These hooks run inside the base constructor, before any subclass field initializer or
        // constructor body, so they may only rely on context, items and the content view.
        initView();
        initListener();
    }

    public abstract void initView();

    public abstract void initListener();
}
