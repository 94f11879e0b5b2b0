package com.bravilia.xinwowalletsalesman.parser2;

import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.ProductDetail;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null or empty content returns null rather than an empty PageResult. Otherwise, any missing item
 * field throws out of parse, and the items already added are lost.
 */
public final class RecordListParser extends ResponseParser {

    @Override
    protected final Object parseData(String content) throws JSONException {
        PageResult pageResult = null;

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        pageResult = new PageResult();
        JSONObject jsonObject = new JSONObject(content);
        // Only the cursor is read from the top level. Everything else comes from "items".
        pageResult.nextPos = JsonHelper.getInt(jsonObject, "next_pos");

        JSONArray jsonArray = JsonHelper.getJsonArray(jsonObject, "items");
        // A null array is treated as a page with no items, and the cursor is still set.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ProductDetail item = new ProductDetail();

                // The cast throws ClassCastException, not JSONException, if an element is not an
                // object.
                JSONObject jo = (JSONObject) jsonArray.get(i);

                item.quantity = jo.getInt("seq");
                // "creator" feeds both createTime and price. getInt drops any fraction, so 12.7
                // gives 12 here and 12.7 below.
                item.createTime = jo.getInt("creator");
                item.price = jo.getDouble("creator");
                item.productTitle = jo.getString("user_phone");

                item.shopId = jo.getInt("pre_flag");
                item.code = jo.getString("sales");
                item.stock = jo.getInt("brand_id");
                item.sales = jo.getInt("shop_id");
                item.discount = jo.getDouble("current_price");
                item.weight = jo.getDouble("contract_price");
                item.rating = jo.getInt("verify_state");
                item.description = jo.getString("shop_name");
                item.status = jo.getInt("pay_type");
                item.reviewCount = jo.getInt("customer_type");

                item.image1 = jo.getString("user_id");
                item.image2 = jo.getString("channel_name");
                item.image3 = jo.getString("content");
                // Stored as a string even when the JSON holds a number. getString converts it, so
                // 3 becomes "3".
                item.image4 = jo.getString("state");
                item.image5 = jo.getString("create_type");
                item.image6 = jo.getString("contract_image_num");

                item.unit = jo.getString("shop_address");
                item.cost = jo.getDouble("price_real");
                item.sku = jo.getString("brand_name");

                item.thumb1 = jo.getString("contract_image3");
                item.thumb2 = jo.getString("contract_image2");
                item.thumb3 = jo.getString("contract_image1");

                item.totalPrice = jo.getDouble("price_total");
                item.prePrice = jo.getDouble("price_pre");

                item.channel = jo.getString("channel_id");
                // create_time is kept as a string, unlike the numeric timestamps elsewhere.
                item.region = jo.getString("create_time");
                item.category = jo.getString("sales_name");

                item.brand = jo.getString("order_number");

                pageResult.addItem(item);
            }
        }

        return pageResult;
    }
}
