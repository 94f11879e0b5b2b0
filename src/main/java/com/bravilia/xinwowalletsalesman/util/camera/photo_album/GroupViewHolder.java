/*
 * Holds one album cell's cover, title and count views, stored as that cell's tag.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.widget.TextView;

/**
 * 相册主界面-相册控件包装类
 */
public final class GroupViewHolder {
	public MyImageView image;
	public TextView title;
	public TextView count;
}
