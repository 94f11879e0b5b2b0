/*
 * Runs on the thread that created it in BitmapLoader.load. It passes the bitmap carried by a
 * LoadTask message to the callback, along with the path bound at construction. Each load request
 * gets its own instance, so a message needs no path of its own.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 开启线程池加载图片-图片异步加载后填充数据Handler自定义
 */
final class LoadHandler extends Handler {

	final BitmapLoader owner;
	final OnBitmapLoadedListener callback;
	final String path;

	// ======================================================= init

	LoadHandler(final BitmapLoader owner, final OnBitmapLoadedListener callback,
			final String path) {
		super();
		this.owner = owner;
		this.callback = callback;
		this.path = path;
	}

	// ======================================================= run
	
	/**
	 * Handler中的处理方法
	 * @see android.os.Handler#handleMessage
	 */
	@Override
	public void handleMessage(final Message msg) {
		
		// msg.obj is null when decoding failed; both callbacks shown check for a null bitmap and
		// ignore it.
		super.handleMessage(msg);
		//LoadTask加载完成之后，发送Message过来填充图片
		callback.onBitmapLoaded((Bitmap) msg.obj, path);	
	}
}
