/*
 * Clickable span laid over one chosen brand in the selection text; a tap removes that brand
 * through SelectBrandActivity.removeClickedBrand.
 */
package com.bravilia.xinwowalletsalesman.activity.personalinfo;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.List;

final class BrandClickSpan extends ClickableSpan {

	private String brandName;
	final List items;
	final SelectBrandActivity activity;

	BrandClickSpan(SelectBrandActivity selectBrandActivity, List list) {
		super();
		activity = selectBrandActivity;
		items = list;
		// The name is captured once here because spanIndex is the loop index that
		// highlightSelections sets just before building each span; reading it later would give
		// whatever index was set last.
		brandName = ((BrandSelection) items.get(activity.spanIndex)).brandName;
	}

	@Override
	public final void updateDrawState(TextPaint paint) {
		super.updateDrawState(paint);
		paint.setColor(Color.parseColor("#a9a9a9"));
		paint.setUnderlineText(false);
	}

	@Override
	public final void onClick(View v) {
		SelectBrandActivity.removeClickedBrand(activity, brandName);
	}

}
