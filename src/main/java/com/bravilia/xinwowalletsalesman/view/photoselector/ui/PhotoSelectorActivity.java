/*
 * Holds only a constant, and the private constructor prevents instances.
 */
package com.bravilia.xinwowalletsalesman.view.photoselector.ui;

/**
 * 相册名常量。PhotoPreviewActivity 收到的 "album" 等于 ALBUM_ALL 时读全部图片。
 */
public final class PhotoSelectorActivity {
    public static final String ALBUM_ALL = "最近照片";

    private PhotoSelectorActivity() {
    }
}
