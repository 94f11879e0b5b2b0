/*
 * Turns a JSON page of customer inquiries into a PageResult with the next_pos cursor and one
 * CustomerMessage per element of "items", returning null for null or empty data. Fields are read
 * through JsonHelper. Each message is marked expired by comparing its create_time with the current
 * clock.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.model.CustomerMessage;
import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InquiryListParser extends ResponseParser {
	@Override
	protected final Object parseData(String data) throws JSONException {
		PageResult result = null;
		if (TextUtils.isEmpty(data)) {
			return result;
		}
		JSONObject json = new JSONObject(data);
		result = new PageResult();
		result.nextPos = JsonHelper.getInt(json, "next_pos");
		JSONArray items = JsonHelper.getJsonArray(json, "items");
		if (items != null) {
			for (int i = 0; i < items.length(); i++) {
				CustomerMessage message = new CustomerMessage();
				JSONObject itemJson = (JSONObject) items.get(i);
				message.id = JsonHelper.getInt(itemJson, "id");
				message.content = JsonHelper.getString(itemJson, "content");
				message.goods = JsonHelper.getString(itemJson, "goods");
				// create_time is in seconds and is scaled to milliseconds for the check below;
				// 259200000 ms is 72 hours. Example: a message created exactly 72 hours ago gives
				// a difference of 259200000, which is not greater, so it is not yet expired.
				message.createTime = JsonHelper.getInt(itemJson, "create_time");
				// messages older than three days are flagged
				if (System.currentTimeMillis() - message.createTime * 1000L > 259200000L) {
					message.expired = true;
				} else {
					message.expired = false;
				}
				message.goodsNum = JsonHelper.getInt(itemJson, "goods_num");
				message.sent = JsonHelper.getInt(itemJson, "sent");
				message.phone = JsonHelper.getString(itemJson, "phone");
				// covered_area and house_type are assigned only when present; otherwise the
				// message keeps the CustomerMessage defaults.
				if (itemJson.has("covered_area")) {
					message.coveredArea = JsonHelper.getString(itemJson, "covered_area");
				}
				if (itemJson.has("house_type")) {
					message.houseType = JsonHelper.getString(itemJson, "house_type");
				}
				result.addItem(message);
			}
		}

		return result;
	}
}
