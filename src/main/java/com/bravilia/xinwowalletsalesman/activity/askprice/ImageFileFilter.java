/*
 * Filename filter for image listings. The name is lowercased with Locale.US, so the device
 * language cannot change the result. "IMG.JPG" passes, while "photo.gif" fails.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * 只列出 jpg、jpeg、png 图片文件（不分大小写），与扫描时的 image/jpeg、image/png 对应。
 */
final class ImageFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String filename) {
        String name = filename.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
