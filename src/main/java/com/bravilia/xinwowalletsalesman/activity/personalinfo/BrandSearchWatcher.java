/*
 * Watches the brand search box: an edit that leaves text searches the brands by prefix, and an
 * edit that empties the box clears the search list.
 */
package com.bravilia.xinwowalletsalesman.activity.personalinfo;

import android.text.Editable;
import android.text.TextWatcher;

final class BrandSearchWatcher implements TextWatcher {

	private CharSequence lastText;
	final SelectBrandActivity activity;

	BrandSearchWatcher(SelectBrandActivity selectBrandActivity) {
		super();
		activity = selectBrandActivity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		lastText = s;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// lastText was set by onTextChanged, which the framework calls before afterTextChanged for
		// the same edit, so here it holds the box's current text.
		if (!"".equals(lastText.toString())) {
			SelectBrandActivity.searchBrands(activity, lastText.toString());
		} else {
			activity.searchResults.clear();
			activity.searchAdapter.setItems(activity.searchResults);
			activity.searchAdapter.notifyDataSetChanged();
		}
	}

}
