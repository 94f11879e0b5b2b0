/*
 * Receives a view's measured width and height in pixels after each measure.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

/**
 * 相册封面的大小设置接口
 * 将其设置给MyImageView
 */
public interface OnSizeChangedListener {
	void onSizeChanged(int width, int height);
}
