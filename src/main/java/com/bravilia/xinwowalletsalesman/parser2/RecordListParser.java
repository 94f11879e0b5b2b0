/*
 * Parses a paged record list into a sales PageResult with one ProductDetail for each element of
 * "items". Empty or null content returns null, not an empty page. The paging fields go through
 * JsonHelper, but each item's fields use the throwing getters. Every listed key is therefore
 * required: one missing or mistyped field throws JSONException out of parseData and discards the
 * whole page, including items already added.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.ProductDetail;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecordListParser extends ResponseParser {

    @Override
    protected final Object parseData(String content) throws JSONException {
        PageResult pageResult = null;

        if (TextUtils.isEmpty(content)) {
            // This null differs from the PageResult with no items that a response without a usable
            // "items" array produces.
            return null;
        }

        pageResult = new PageResult();
        JSONObject jsonObject = new JSONObject(content);
        pageResult.nextPos = JsonHelper.getInt(jsonObject, "next_pos");

        JSONArray jsonArray = JsonHelper.getJsonArray(jsonObject, "items");
        // The null check lets a page with no array still come back with nextPos set and no items.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ProductDetail item = new ProductDetail();

                // Each element must be a JSON object; anything else fails the cast with
                // ClassCastException rather than JSONException.
                JSONObject jo = (JSONObject) jsonArray.get(i);

                item.seq = jo.getInt("seq");
                // "creator" feeds both creator and creatorValue. getInt drops any fraction, so 12.7
                // gives 12 here and 12.7 below.
                item.creator = jo.getInt("creator");
                item.creatorValue = jo.getDouble("creator");
                item.userPhone = jo.getString("user_phone");

                item.preFlag = jo.getInt("pre_flag");
                item.sales = jo.getString("sales");
                item.brandId = jo.getInt("brand_id");
                item.shopId = jo.getInt("shop_id");
                // getDouble also accepts numeric strings, so a price sent as "9.5" gives 9.5.
                item.currentPrice = jo.getDouble("current_price");
                item.contractPrice = jo.getDouble("contract_price");
                item.verifyState = jo.getInt("verify_state");
                item.shopName = jo.getString("shop_name");
                item.payType = jo.getInt("pay_type");
                item.customerType = jo.getInt("customer_type");

                item.userId = jo.getString("user_id");
                item.channelName = jo.getString("channel_name");
                item.content = jo.getString("content");
                // getString also turns numbers into text, so a numeric state of 2 becomes "2".
                item.state = jo.getString("state");
                item.createType = jo.getString("create_type");
                item.contractImageNum = jo.getString("contract_image_num");

                item.shopAddress = jo.getString("shop_address");
                item.priceReal = jo.getDouble("price_real");
                item.brandName = jo.getString("brand_name");

                item.contractImage3 = jo.getString("contract_image3");
                item.contractImage2 = jo.getString("contract_image2");
                item.contractImage1 = jo.getString("contract_image1");

                item.priceTotal = jo.getDouble("price_total");
                item.pricePre = jo.getDouble("price_pre");

                item.channelId = jo.getString("channel_id");
                item.createTime = jo.getString("create_time");
                item.salesName = jo.getString("sales_name");

                item.orderNumber = jo.getString("order_number");

                pageResult.addItem(item);
            }
        }

        return pageResult;
    }
}
