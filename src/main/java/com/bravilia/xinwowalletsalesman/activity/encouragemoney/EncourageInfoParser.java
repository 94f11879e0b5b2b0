package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import com.bravilia.xinwowalletsalesman.net.ResponseParser;

/**
 * Passes the raw response string through. EncourageInfoActivity parses it in onDataLoaded
 * according to source.
 */
final class EncourageInfoParser extends ResponseParser {

	final EncourageInfoActivity activity;

	EncourageInfoParser(EncourageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object parseResponse(String result) {
		return result;
	}
}
