/*
 * Turns a JSON page of appointment records into a PageResult that holds the next_pos cursor and
 * one BespeakInfo per element of "items". Null or empty data yields null.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.BespeakInfo;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomerSubsParser extends ResponseParser {
	@Override
	protected final Object parseData(String data) throws JSONException {
		PageResult result = null;
		if (TextUtils.isEmpty(data)) {
			return result;
		}
		System.out.println("========CustomerSubsResolve============" + data);
		result = new PageResult();
		JSONObject json = new JSONObject(data);
		result.nextPos = JsonHelper.getInt(json, "next_pos");
		JSONArray items = JsonHelper.getJsonArray(json, "items");
		// When getJsonArray returns null, the page keeps nextPos and has no items.
		if (items != null) {
			for (int i = 0; i < items.length(); i++) {
				BespeakInfo besInfo = new BespeakInfo();
				JSONObject itemJson = (JSONObject) items.get(i);

				// These fields use the strict org.json getters, so one item missing any of them
				// throws JSONException out of parseData and no page is returned.
				besInfo.state = itemJson.getInt("state");
				besInfo.type = itemJson.getInt("type");
				besInfo.createTime = itemJson.getInt("create_time");
				besInfo.id = itemJson.getInt("id");
				besInfo.desc = itemJson.getString("desc");

				besInfo.orderTime = itemJson.getString("order_time");
				besInfo.hidePhone = itemJson.getString("user_hide_phone");
				besInfo.userPhone = itemJson.getString("user_phone");
				result.addItem(besInfo);
			}
		}

		return result;
	}
}
