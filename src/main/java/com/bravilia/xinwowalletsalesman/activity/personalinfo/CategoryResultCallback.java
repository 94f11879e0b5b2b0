/*
 * Parser attached to the request that saves the chosen category; parseData ignores the response
 * text and returns null.
 */
package com.bravilia.xinwowalletsalesman.activity.personalinfo;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class CategoryResultCallback extends ResponseParser {

	final ShopCategoryActivity activity;

	CategoryResultCallback(ShopCategoryActivity shopCategoryActivity) {
		super();
		activity = shopCategoryActivity;
	}

	@Override
	protected final Object parseData(String response) {
		return null;
	}
}
