/*
 * Handler whose dispatchMessage override sends every message straight to OrderImageView.showImages
 * with its what value, bypassing handleMessage and any posted Runnable callbacks.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.os.Handler;
import android.os.Message;

final class ImageViewHandler extends Handler{
	final OrderImageView imageView;

	ImageViewHandler(OrderImageView instance){
		imageView = instance;
	}

	public final void dispatchMessage(Message msg){
		OrderImageView.showImages(imageView, msg.what);
	}
}
