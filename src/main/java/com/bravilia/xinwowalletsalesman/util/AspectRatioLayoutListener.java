/*
 * Resizes a view once, after its first global layout, so that its height becomes its laid-out
 * width times 13 divided by the given denominator, while the width stays as measured.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class AspectRatioLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final View view;
	final int ratioDenominator;
	final int ratioNumerator;

	AspectRatioLayoutListener(View view, int denominator) {
		this.view = view;
		this.ratioNumerator = 13;
		this.ratioDenominator = denominator;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public final void onGlobalLayout() {

		// The listener removes itself first so the resize runs only once, because setLayoutParams
		// starts another layout pass that would otherwise call it again.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		else
			view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		int width = view.getWidth();
		// This is integer arithmetic and truncates: a width of 300 with denominator 20 gives 300 *
		// 13 / 20 = 195.
		int height = width * ratioNumerator / ratioDenominator;

		layoutParams.height = height;
		layoutParams.width = width;
		view.setLayoutParams(layoutParams);
	}

}
