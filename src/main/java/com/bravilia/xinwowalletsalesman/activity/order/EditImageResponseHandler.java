/*
 * Response parser for OrderEditImageActivity requests that does no parsing: parseData returns the
 * raw response text unchanged as the result.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class EditImageResponseHandler extends ResponseParser{
	final OrderEditImageActivity activity;
	
	EditImageResponseHandler(OrderEditImageActivity instance){
		activity = instance;
	}

	@Override
	protected final Object parseData(String response){
		return response;
	}
}
