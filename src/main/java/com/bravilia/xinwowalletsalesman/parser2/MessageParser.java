/*
 * Builds an OrderDetail from a message JSON. It copies each top-level key only when present, then,
 * if "extra" exists, reads order and phone fields from it as a nested object. It is a static
 * helper, not a ResponseParser. Errors are printed, and the partly filled OrderDetail is still
 * returned.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import com.bravilia.xinwowalletsalesman.model2.BaseModel;
import com.bravilia.xinwowalletsalesman.model2.OrderDetail;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageParser {

    public static BaseModel parse(String message) {
        OrderDetail orderDetail = new OrderDetail();

        try {
            // Malformed JSON throws here and gives an OrderDetail with no fields set.
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("type")) orderDetail.setType(jsonObject.getInt("type"));
            if (jsonObject.has("save")) orderDetail.setSave(jsonObject.getInt("save"));
            if (jsonObject.has("sub_type")) orderDetail.setSubType(jsonObject.getInt("sub_type"));
            if (jsonObject.has("title")) orderDetail.setMessageTitle(jsonObject.getString("title"));
            if (jsonObject.has("content")) orderDetail.setContent(jsonObject.getString("content"));
            // "extra" is read twice, first as a string here and then as an object below; getString
            // on a nested object yields its JSON text, so both forms end up stored.
            if (jsonObject.has("extra")) orderDetail.setExtra(jsonObject.getString("extra"));
            if (jsonObject.has("state")) orderDetail.setState(jsonObject.getInt("state"));
            if (jsonObject.has("action")) orderDetail.setAction(jsonObject.getString("action"));
            if (jsonObject.has("url")) orderDetail.setUrl(jsonObject.getString("url"));

            if (jsonObject.has("extra")) {
                // If "extra" is a string rather than an object, getJSONObject throws, and none of
                // the nested fields are set, while the top-level ones already are.
                jsonObject = jsonObject.getJSONObject("extra");
                if (jsonObject.has("award_type")) orderDetail.setAwardType(jsonObject.getInt("award_type"));
                if (jsonObject.has("order_number")) orderDetail.setOrderNumber(jsonObject.getString("order_number"));
                if (jsonObject.has("goods_id")) orderDetail.setGoodsId(jsonObject.getString("goods_id"));
                if (jsonObject.has("sales_phone")) orderDetail.setSalesPhone(jsonObject.getString("sales_phone"));
                if (jsonObject.has("session_id")) orderDetail.setSessionId(jsonObject.getString("session_id"));
                if (jsonObject.has("from_phone"))

                    orderDetail.setFromPhone(jsonObject.getString("from_phone"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderDetail;
    }
}
