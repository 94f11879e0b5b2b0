/*
 * Fills the grid cells for one folder. Items are file names, and each is shown from folderPath +
 * "/" + name. A cell is marked selected when that full path is in the static selectedPaths list,
 * which PhotoItemClickListener edits on each tap. Because the list is static, selections persist
 * across adapter instances and folders. Every bind sends message 256 to the caller's handler.
 */
package com.bravilia.xinwowalletsalesman.util.camera.folder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.ImageView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.util.camera.LayoutAdapter;
import com.bravilia.xinwowalletsalesman.util.camera.ViewHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * 显示某一相册中的图片的adapter
 */
public final class PhotoGridAdapter extends LayoutAdapter {
    private Context context;
    // 图片地址路径-选中的
    public static List selectedPaths = new LinkedList();
    /**
     * Prefix that every key in selectedPaths uses, so the same file name in two folders gives two
     * distinct entries.
     */
    String folderPath;

    public PhotoGridAdapter(final Context context, final List list, final String folderPath, Handler handler) {
        super(context, list, R.layout.grid_item);
        this.context = context;
        this.folderPath = folderPath;
        this.handler = handler;
    }

    Handler handler;

    /**
     * 填充数据的实现方法
     */
    @Override
    public void bindView(final ViewHolder viewHolder, final Object item) {
        // The item is a name relative to folderPath; for example, "a.jpg" in "/sdcard/DCIM"
        // becomes "/sdcard/DCIM/a.jpg".
        final String path = (String) item;
        // 显示图片
        viewHolder.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        //显示按钮
        viewHolder.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
        // 设置路径
        viewHolder.setImagePath(R.id.id_item_image, this.folderPath + "/" + path);

        // The placeholder, unselected icon and filter reset come before the selection check, so a
        // recycled cell never keeps the previous item's selected look.
        final ImageView imageView = (ImageView) viewHolder.getView(R.id.id_item_image);
        final ImageView selectView = (ImageView) viewHolder.getView(R.id.id_item_select);
        //先移除滤镜
        imageView.setColorFilter(null);
        // 添加图片选中监听
        imageView.setOnClickListener(new PhotoItemClickListener(this, path, selectView, imageView));

        // item的背景色（是否选中了此项）
        if (selectedPaths.contains(this.folderPath + "/" + path)) {
            // Only selected cells are changed here; unselected ones keep the reset state set
            // above.
            selectView.setImageResource(R.drawable.pictures_selected);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }
        // This is sent on every bind, not only on changes, so the receiver gets 256 whenever a
        // cell is redrawn.
        handler.sendEmptyMessage(256);
    }

}//end of class
