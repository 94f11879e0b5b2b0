/*
 * Holds one grid cell's image and check icon, stored as that cell's tag.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.widget.ImageView;

/**
 * 每张图片的封装视图
 */
public final class ChildViewHolder {
	public MyImageView image;
	public ImageView checkBox;

}
