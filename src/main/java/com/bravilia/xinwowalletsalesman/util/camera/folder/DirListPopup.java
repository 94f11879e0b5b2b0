/*
 * Popup listing album folders. The base class is built from a locator view, a width and the item
 * list. initView sets a DirListAdapter on the content view, which must be a ListView. initListener
 * sends row taps through DirItemClickListener to the OnDirSelectListener set here.
 */
package com.bravilia.xinwowalletsalesman.util.camera.folder;

import android.view.View;
import android.widget.ListView;

import com.bravilia.xinwowalletsalesman.util.camera.ListPopupBase;

import java.util.List;

/**
 * 	显示相册文件夹列表的popup window
 */
public final class DirListPopup extends ListPopupBase {
    //列表
    private ListView listView;

    //构造方法
    public DirListPopup(final int width, final List list, final View locator) {
        super(locator, width, list);
    }

    /**
     * @see ListPopupBase#initView()
     */
    @Override
    public void initView() {
        // The cast fails unless the popup's content view is a ListView.
        this.listView = (ListView) this.getContentView();
        this.listView.setAdapter(new DirListAdapter(this, context, items));
    }

    // 选中监听
    OnDirSelectListener listener;

    /**
     * 设置文件夹选中监听
     */
    public void setOnDirSelectListener(final OnDirSelectListener listener) {
        // The listener may be set or replaced at any time, because DirItemClickListener reads this
        // field on each tap.
        this.listener = listener;
    }

    /**
     * @see ListPopupBase#initListener()
     */
    @Override
    public void initListener() {
        // Must run after initView, because listView is null until initView assigns it.
        this.listView.setOnItemClickListener(new DirItemClickListener(this));
    }

}//end of class
