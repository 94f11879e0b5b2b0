/*
 * Raw List type: receivers cast each element to PhotoItem themselves.
 */
package com.bravilia.xinwowalletsalesman.view.photoselector.ui;

import java.util.List;

/**
 * AlbumLoader 读完图片后在主线程回调，列表元素是 model.PhotoItem。
 */
public interface OnPhotosLoadedListener {
    void onPhotosLoaded(List photos);
}
