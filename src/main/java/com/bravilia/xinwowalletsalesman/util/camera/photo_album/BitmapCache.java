/*
 * LruCache whose entries are weighed in KB of bitmap memory, so the maxSize that BitmapLoader
 * passes in is a KB budget, not an entry count.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 自定义的图片缓存
 */
final class BitmapCache extends LruCache {

	final BitmapLoader owner;

	// ======================================================= init

	BitmapCache(final BitmapLoader owner, final int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	/**
	 * 重写此方法来衡量每张图片的大小，默认返回图片数量。
	 */
	@Override
	protected int sizeOf(final Object key, final Object value) {
		Bitmap bm = (Bitmap) value;
		//rowBytes表示图片每一行像素占用的字节数
		int rowBytes = bm.getRowBytes();
		// For example, rowBytes 400 × height 300 = 120000 bytes, and 120000 / 1024 = 117 KB.
		// Integer division rounds down, so a bitmap under 1 KB weighs 0.
		return rowBytes * bm.getHeight() / 1024;
	}
	
}//end of class
