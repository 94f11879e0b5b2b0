package com.bravilia.xinwowalletsalesman.photopicker.listener;

import com.bravilia.xinwowalletsalesman.photopicker.entity.PhotoItem;

/**
 * 点击图片时、改变选中状态之前回调。
 */
public interface ImageSelectListener {
    /**
     * @param photo                被点击的图片
     * @param selectImageStatus    点击前是否已选中（true 表示这次点击是取消选中）
     * @param currentSelectedCount 点击前已选中的张数
     * @return false 时不改变选中状态
     */
    boolean onPhotoSelect(PhotoItem photo, boolean selectImageStatus, int currentSelectedCount);
}
