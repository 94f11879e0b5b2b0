package com.bravilia.xinwowalletsalesman.parser2;

import com.bravilia.xinwowalletsalesman.model2.BaseModel;
import com.bravilia.xinwowalletsalesman.model2.OrderDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an OrderDetail from a pushed message. Each key is optional, and any JSON error stops
 * filling fields but still returns what was set.
 */
public final class MessageParser {

    public static BaseModel parse(String message) {
        OrderDetail orderDetail = new OrderDetail();

        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("type")) orderDetail.setPriority(jsonObject.getInt("type"));
            if (jsonObject.has("save")) orderDetail.setPayType(jsonObject.getInt("save"));
            if (jsonObject.has("sub_type")) orderDetail.setQuantity(jsonObject.getInt("sub_type"));
            if (jsonObject.has("title")) orderDetail.setNote(jsonObject.getString("title"));
            if (jsonObject.has("content")) orderDetail.setEmail(jsonObject.getString("content"));
            // "extra" is read here as text and again below as an object. If it is not an object,
            // getJSONObject throws, so none of the nested fields are set.
            if (jsonObject.has("extra")) orderDetail.setPrice(jsonObject.getString("extra"));
            if (jsonObject.has("state")) orderDetail.setChannel(jsonObject.getInt("state"));
            if (jsonObject.has("action")) orderDetail.setWebsite(jsonObject.getString("action"));
            if (jsonObject.has("url")) orderDetail.setContact(jsonObject.getString("url"));

            if (jsonObject.has("extra")) {
                // From here on, keys are looked up inside "extra", not the outer message.
                jsonObject = jsonObject.getJSONObject("extra");
                if (jsonObject.has("award_type")) orderDetail.setFlag(jsonObject.getInt("award_type"));
                if (jsonObject.has("order_number")) orderDetail.setBrand(jsonObject.getString("order_number"));
                if (jsonObject.has("goods_id")) orderDetail.setShopName(jsonObject.getString("goods_id"));
                if (jsonObject.has("sales_phone")) orderDetail.setAddress(jsonObject.getString("sales_phone"));
                if (jsonObject.has("session_id")) orderDetail.setPhone(jsonObject.getString("session_id"));
                if (jsonObject.has("from_phone"))

                    orderDetail.setOrderNo(jsonObject.getString("from_phone"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderDetail;
    }
}
