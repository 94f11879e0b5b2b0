/*
 * Parses an order check response into an OrderCheckResult, copying the top-level integers result
 * and customer_type. Invalid JSON makes the JSONObject constructor throw JSONException, which
 * parseData passes on to ResponseParser.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderCheckResponseHandler extends ResponseParser{
	final CreateOrderActivity activity;
	
	OrderCheckResponseHandler(CreateOrderActivity instance){
		activity = instance;
	}

	@Override
	protected final Object parseData(String response) throws JSONException{
		JSONObject json = new JSONObject(response);
		OrderCheckResult result = new OrderCheckResult(activity);
		result.result = JsonHelper.getInt(json, "result");
		result.customerType = JsonHelper.getInt(json, "customer_type");

		return result;
	}
}
