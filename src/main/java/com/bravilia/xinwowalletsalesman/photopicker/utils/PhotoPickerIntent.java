package com.bravilia.xinwowalletsalesman.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import com.bravilia.xinwowalletsalesman.photopicker.PhotoPickerActivity;

/**
 * 打开 PhotoPickerActivity 的 Intent，选中的路径在结果的 "SELECTED_PHOTOS" 中返回。
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    /**
     * 最多可选张数，不设置时为 9。
     */
    public void setPhotoCount(int photoCount) {
        this.putExtra("MAX_COUNT", photoCount);
    }

    public void setSelectMaxCount(int photoCount) {
        setPhotoCount(photoCount);
    }

    /**
     * 在图片列表的第一格显示拍照。
     */
    public void enableCamera() {
        this.putExtra("SHOW_CAMERA", true);
    }

    public PhotoPickerIntent build() {
        return this;
    }
}
