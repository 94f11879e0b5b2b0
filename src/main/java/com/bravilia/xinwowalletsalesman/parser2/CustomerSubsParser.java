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
		JSONObject json1 = new JSONObject(data);
		result.nextPos = JsonHelper.getInt(json1, "next_pos");
		JSONArray json2 = JsonHelper.getJsonArray(json1, "items");
		if (json2 != null) {
			for (int i = 0; i < json2.length(); i++) {
				BespeakInfo besInfo = new BespeakInfo();
				JSONObject json3 = (JSONObject) json2.get(i);

				besInfo.state = json3.getInt("state");
				besInfo.type = json3.getInt("type");
				besInfo.createTime = json3.getInt("create_time");
				besInfo.id = json3.getInt("id");
				besInfo.desc = json3.getString("desc");

				besInfo.orderTime = json3.getString("order_time");
				besInfo.hidePhone = json3.getString("user_hide_phone");
				besInfo.userPhone = json3.getString("user_phone");
				result.addItem(besInfo);
			}
		}

		return result;
	}
}
