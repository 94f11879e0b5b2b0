/*
 * Turns a response body into the string under the content key, which becomes the result data. The
 * body must be a JSON object, or parseData throws JSONException.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import org.json.JSONException;
import org.json.JSONObject;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class EncourageMoneyGetParser extends ResponseParser {
	final EncourageMoneyGetActivity activity;

	EncourageMoneyGetParser(EncourageMoneyGetActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object parseData(String text)
			throws JSONException {
		JSONObject json = new JSONObject(text);
		return JsonHelper.getString(json, "content");
	}

}
