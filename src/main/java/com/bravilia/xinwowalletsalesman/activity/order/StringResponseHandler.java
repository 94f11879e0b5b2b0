/*
 * Response parser for CreateOrderActivity requests that returns the raw response text unchanged as
 * the result.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class StringResponseHandler extends ResponseParser{
	final CreateOrderActivity activity;
	
	StringResponseHandler(CreateOrderActivity instance){
		activity = instance;
	}

	@Override
	protected final Object parseData(String response){
		return response;
	}
}
