/*
 * Turns a paged reply into a PageResult of CustomerMessage objects. It reads next_pos from the
 * root, then walks the items array, copying each entry's fields through JsonHelper and marking
 * entries whose create_time is more than three days old as expired. A missing or empty items array
 * yields a page with no items.
 */
package com.bravilia.xinwowalletsalesman.parser;

import com.bravilia.xinwowalletsalesman.model.CustomerMessage;
import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomerMessageListParser extends ResponseParser {

    @Override
    protected final Object parseData(String result) throws JSONException {
        JSONObject rootJson = new JSONObject(result);
        {
            PageResult pageResult = new PageResult();
            // A missing next_pos gives -1.
            pageResult.nextPos = JsonHelper.getInt(rootJson, "next_pos");
            {
                JSONArray items = JsonHelper.getJsonArray(rootJson, "items");
                if (items != null && items.length() > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        CustomerMessage message = new CustomerMessage();
                        // An element that is not a JSON object, such as a number, fails this cast
                        // with ClassCastException.
                        JSONObject itemJson = (JSONObject) items.get(i);
                        message.id = JsonHelper.getInt(itemJson, "id");
                        message.content = JsonHelper.getString(itemJson, "content");
                        message.goods = JsonHelper.getString(itemJson, "goods");
                        message.createTime = JsonHelper.getInt(itemJson, "create_time");
                        // older than three days
                        if (System.currentTimeMillis() - message.createTime * 1000L > 3 * 24 * 60 * 60 * 1000) {
                            message.expired = true;
                        } else {
                            message.expired = false;
                        }
                        message.goodsNum = JsonHelper.getInt(itemJson, "goods_num");
                        message.sent = JsonHelper.getInt(itemJson, "sent");
                        message.phone = JsonHelper.getString(itemJson, "phone");
                        message.coveredArea = JsonHelper.getString(itemJson, "covered_area");
                        message.houseType = JsonHelper.getString(itemJson, "house_type");
                        pageResult.addItem(message);
                    }
                }
            }
            return pageResult;
        }
    }
}
