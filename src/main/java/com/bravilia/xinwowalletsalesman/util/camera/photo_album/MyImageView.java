/*
 * ImageView that reports its measured width and height to an OnSizeChangedListener after each
 * measure pass. The grid adapters use this as the decode size for their images.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	private OnSizeChangedListener sizeListener;

	public void setSizeListener(OnSizeChangedListener listener) {
		this.sizeListener = listener;
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super runs first, so getMeasuredWidth and getMeasuredHeight hold this pass's values.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (sizeListener != null) {
			// This is called on every measure, not only when the size changes.
			sizeListener.onSizeChanged(getMeasuredWidth(), getMeasuredHeight());
		}
	}

}
