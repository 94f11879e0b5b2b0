package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

/**
 * Passes the raw response string through. EncourageInfoActivity parses it in onSuccess
 * according to source.
 */
final class EncourageInfoParser extends ResponseParser {

	final EncourageInfoActivity activity;

	EncourageInfoParser(EncourageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object parseData(String result) {
		return result;
	}
}
