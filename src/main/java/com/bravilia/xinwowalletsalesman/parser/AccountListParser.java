/*
 * Turns a reply's "items" array into a list of AccountInfo, one per element, keeping array order.
 */
package com.bravilia.xinwowalletsalesman.parser;

import java.util.ArrayList;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.sales.AccountInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析账户列表
 */
public final class AccountListParser extends ResponseParser {

	@Override
	protected final Object parseData(final String data) throws JSONException {
		final JSONObject json = new JSONObject(data);
		final JSONArray listJson = JsonHelper.getJsonArray(json, "items");
		final java.util.List<AccountInfo> list = new ArrayList<AccountInfo>();
		// A missing or empty "items" array returns an empty list rather than null.
		if (listJson != null && listJson.length() > 0) {
			for (int i = 0; i < listJson.length(); i++) {
				// getJSONObject throws JSONException if an element is not an object, which ends
				// the whole parse.
				final JSONObject accountJson = listJson.getJSONObject(i);
				final AccountInfo account = new AccountInfo();
				final String phone = JsonHelper.getString(accountJson,"username");
				final String password = JsonHelper.getString(accountJson,"password");
				// The "password" value goes into the token field and "username" into phone.
				account.setToken(password);
				account.setPhone(phone);
				list.add(account);
			}
		}

		return list;
	}

}
