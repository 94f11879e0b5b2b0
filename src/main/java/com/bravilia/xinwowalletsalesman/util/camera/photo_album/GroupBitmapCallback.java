/*
 * Puts a decoded cover bitmap into the album grid cell tagged with the loaded path.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * GroupAdapter中的自定义接口实现
 * 为adapter中的item实现图片填充
 */
final class GroupBitmapCallback implements OnBitmapLoadedListener {

	final GroupAdapter owner;

	// ======================================================= init

	GroupBitmapCallback(final GroupAdapter owner) {
		this.owner = owner;
	}

	/**
	 * OnBitmapLoadedListener接口中的方法
	 * 
	 * @see OnBitmapLoadedListener#onBitmapLoaded
	 */
	@Override
	public void onBitmapLoaded(final Bitmap bitmap, final String path) {
		
		// If the cell was recycled for another album, no view has this tag and the bitmap is not
		// shown.
		final ImageView img = (ImageView) owner.gridView.findViewWithTag(path);
		if (null != bitmap && null != img) {
			img.setImageBitmap(bitmap);
		}
	}

}
