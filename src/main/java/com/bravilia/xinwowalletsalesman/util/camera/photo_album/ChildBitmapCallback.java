/*
 * Puts a decoded bitmap into the ChildImageAdapter cell whose image view is tagged with the loaded
 * path.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * adapter图片显示监听
 */
final class ChildBitmapCallback implements OnBitmapLoadedListener {

	final ChildImageAdapter owner;

	// ======================================================= init

	ChildBitmapCallback(final ChildImageAdapter owner) {
		this.owner = owner;
	}

	/**
	 * OnBitmapLoadedListener接口中的方法
	 * 
	 * @see OnBitmapLoadedListener#onBitmapLoaded
	 */
	@Override
	public void onBitmapLoaded(final Bitmap bitmap, final String path) {

		// The lookup is by tag because the requesting cell may since have been recycled for
		// another path. In that case no view matches and the bitmap is not shown.
		final ImageView child = (ImageView) owner.gridView
				.findViewWithTag(path);
		if (null != bitmap && null != child) {
			child.setImageBitmap(bitmap);
		}
	}

}
