/*
 * Builds an OrderList from a reply string: each element of its "items" array becomes one
 * OrderItem, appended in array order. Each field is copied from its snake_case key, mostly as a
 * string; only the two prices go through getDouble.
 */
package com.bravilia.xinwowalletsalesman.parser;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.OrderItem;
import com.bravilia.xinwowalletsalesman.model2.OrderList;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderListParser extends ResponseParser {
    @Override
    protected final Object parseData(final String response) throws JSONException {
        final OrderList orderList = new OrderList();
        // Malformed reply text makes the JSONObject constructor throw JSONException, so no partial
        // OrderList is returned.
        final JSONObject json = new JSONObject(response);
        
        JSONArray jsonArray = JsonHelper.getJsonArray(json, "items");
        // An empty or missing "items" array gives an OrderList with no items.
        for(int i = 0; jsonArray != null && i < jsonArray.length(); i++){
        	// A non-object element throws JSONException and discards the items read so far.
        	JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Each item is constructed with the list it will be added to.
            final OrderItem item = new OrderItem(orderList);
            item.seq = JsonHelper.getString(jsonObject, "seq");
            item.userPhone = JsonHelper.getString(jsonObject, "user_phone");
            item.preFlag = JsonHelper.getString(jsonObject, "pre_flag");
            item.sales = JsonHelper.getString(jsonObject, "sales");
            item.brandId = JsonHelper.getString(jsonObject, "brand_id");
            item.shopId = JsonHelper.getString(jsonObject, "shop_id");
            item.shopName = JsonHelper.getString(jsonObject, "shop_name");
            item.payType = JsonHelper.getString(jsonObject, "pay_type");
            item.userId = JsonHelper.getString(jsonObject, "user_id");
            item.channelName = JsonHelper.getString(jsonObject, "channel_name");
            item.content = JsonHelper.getString(jsonObject, "content");
            item.state = JsonHelper.getString(jsonObject, "state");
            item.createType = JsonHelper.getString(jsonObject, "create_type");
            item.contractImageNum = JsonHelper.getString(jsonObject, "contract_image_num");
            item.shopAddress = JsonHelper.getString(jsonObject, "shop_address");
            item.priceReal = JsonHelper.getString(jsonObject, "price_real");
            item.brandName = JsonHelper.getString(jsonObject, "brand_name");
            item.contractImage3 = JsonHelper.getString(jsonObject, "contract_image3");
            item.contractImage2 = JsonHelper.getString(jsonObject, "contract_image2");
            item.contractImage1 = JsonHelper.getString(jsonObject, "contract_image1");
            // price_total stays numeric as a double.
            item.priceTotal = JsonHelper.getDouble(jsonObject, "price_total");
            // price_pre is read as a double and then turned to text, so 12.5 gives "12.5" and 3
            // gives "3.0", not "3".
            item.pricePre = String.valueOf(JsonHelper.getDouble(jsonObject, "price_pre"));
            item.channelId = JsonHelper.getString(jsonObject, "channel_id");
            item.createTime = JsonHelper.getString(jsonObject, "create_time");
            item.salesName = JsonHelper.getString(jsonObject, "sales_name");
            item.orderNumber = JsonHelper.getString(jsonObject, "order_number");
            item.contractPrice = JsonHelper.getString(jsonObject, "contract_price");
            // The item is appended only after all its fields are set.
            orderList.items.add(item);
        }
        // The same OrderList is returned whether it holds items or none.
        return orderList;
    }
}
