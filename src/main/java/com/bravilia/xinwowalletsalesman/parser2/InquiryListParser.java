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
				JSONObject obj1 = (JSONObject) items.get(i);
				message.id = JsonHelper.getInt(obj1, "id");
				message.content = JsonHelper.getString(obj1, "content");
				message.goods = JsonHelper.getString(obj1, "goods");
				message.createTime = JsonHelper.getInt(obj1, "create_time");
				// messages older than three days are flagged
				if (System.currentTimeMillis() - message.createTime * 1000L > 259200000L) {
					message.expired = true;
				} else {
					message.expired = false;
				}
				message.goodsNum = JsonHelper.getInt(obj1, "goods_num");
				message.sent = JsonHelper.getInt(obj1, "sent");
				message.phone = JsonHelper.getString(obj1, "phone");
				// Optional fields keep their defaults when absent.
				if (obj1.has("covered_area")) {
					message.coveredArea = JsonHelper.getString(obj1, "covered_area");
				}
				if (obj1.has("house_type")) {
					message.houseType = JsonHelper.getString(obj1, "house_type");
				}
				result.addItem(message);
			}
		}

		return result;
	}
}
