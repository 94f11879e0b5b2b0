/*
 * Fills each row of the folder popup from a DirectoryInfo, showing the folder's name, its cover
 * image and its picture count in the list_dir_item layout.
 */
package com.bravilia.xinwowalletsalesman.util.camera.folder;

import android.content.Context;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.util.camera.LayoutAdapter;
import com.bravilia.xinwowalletsalesman.util.camera.ViewHolder;

import java.util.List;

/**
 * 	pop 填充数据源adapter
 */
final class DirListAdapter extends LayoutAdapter {

    final DirListPopup owner;

    // ======================================================= init

    DirListAdapter(final DirListPopup owner, final Context context, final List list) {
        // The row layout goes to LayoutAdapter together with the context and the item list.
        super(context, list, R.layout.list_dir_item);
        this.owner = owner;
    }

    /**
     * LayoutAdapter中的实现方法
     *
     * @see LayoutAdapter#bindView
     */
    @Override
    public void bindView(final ViewHolder vh, final Object item) {
        // Every item in the list must be a DirectoryInfo; any other type throws ClassCastException
        // here.
        DirectoryInfo dir = (DirectoryInfo) item;
        vh.setText(R.id.id_dir_item_name, dir.getName());
        vh.setImagePath(R.id.id_dir_item_image, dir.getCover());
        // The count is followed by the character 张, so a count of 12 shows as "12张".
        vh.setText(R.id.id_dir_item_count, dir.getCount() + "张");

    }

}//end of class
