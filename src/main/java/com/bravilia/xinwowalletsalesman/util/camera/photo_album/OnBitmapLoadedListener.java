/*
 * Receives a decoded bitmap, null on failure, with its path, on LoadHandler's thread.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.graphics.Bitmap;

/**
 * 图片加载到内存后，将其回显到UI中的接口
 */
public interface OnBitmapLoadedListener {
	void onBitmapLoaded(Bitmap bitmap, String path);
}
