/*
 * Parses a response as JSON and returns the string at detail.url as the result. Malformed JSON
 * raises JSONException from parseData; what a missing key yields depends on JsonHelper.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderDetailUrlHandler extends ResponseParser{
	final OrderDetailActivity activity;
	
	OrderDetailUrlHandler(OrderDetailActivity instance){
		activity = instance;
	}

	@Override
	protected final Object parseData(String response) throws JSONException{
		JSONObject json = new JSONObject(response);
		JSONObject detailJson = JsonHelper.getJsonObject(json, "detail");
		return JsonHelper.getString(detailJson, "url");
	}
}
