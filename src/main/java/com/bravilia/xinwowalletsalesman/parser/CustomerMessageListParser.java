package com.bravilia.xinwowalletsalesman.parser;

import com.bravilia.xinwowalletsalesman.model.CustomerMessage;
import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a PageResult of CustomerMessage and marks each message expired by its age.
 */
public final class CustomerMessageListParser extends ResponseParser {

    @Override
    protected final Object parseData(String result) throws JSONException {
        JSONObject rootJson = new JSONObject(result);
        {
            PageResult pageResult = new PageResult();
            pageResult.nextPos = JsonHelper.getInt(rootJson, "next_pos");
            {
                JSONArray items = JsonHelper.getJsonArray(rootJson, "items");
                if (items != null && items.length() > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        CustomerMessage obj = new CustomerMessage();
                        // Throws ClassCastException if an element is not a JSON object.
                        JSONObject itemJson = (JSONObject) items.get(i);
                        obj.id = JsonHelper.getInt(itemJson, "id");
                        obj.content = JsonHelper.getString(itemJson, "content");
                        obj.goods = JsonHelper.getString(itemJson, "goods");
                        obj.createTime = JsonHelper.getInt(itemJson, "create_time");
                        // older than three days
                        if (System.currentTimeMillis() - obj.createTime * 1000L > 3 * 24 * 60 * 60 * 1000) {
                            obj.expired = true;
                        } else {
                            obj.expired = false;
                        }
                        obj.goodsNum = JsonHelper.getInt(itemJson, "goods_num");
                        obj.sent = JsonHelper.getInt(itemJson, "sent");
                        obj.phone = JsonHelper.getString(itemJson, "phone");
                        obj.coveredArea = JsonHelper.getString(itemJson, "covered_area");
                        obj.houseType = JsonHelper.getString(itemJson, "house_type");
                        pageResult.addItem(obj);
                    }
                }
            }
            return pageResult;
        }
    }
}
