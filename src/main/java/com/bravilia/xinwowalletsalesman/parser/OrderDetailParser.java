/*
 * Builds one OrderDetail from a reply whose fields sit under a detail object. It parses the text,
 * takes detail through JsonHelper.getObject, and copies each key into the matching field, strings
 * through getString and numbers through getInt. Absent keys leave strings null and numbers at -1
 * rather than failing the parse.
 */
package com.bravilia.xinwowalletsalesman.parser;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.OrderDetail;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderDetailParser extends ResponseParser {

    @Override
    protected final Object parseData(String result) throws JSONException {
        // Text that is not valid JSON makes this constructor throw JSONException, which parseData
        // passes up as declared.
        JSONObject json = new JSONObject(result);
        OrderDetail detail = new OrderDetail();

        // If detail is missing this is null, and every JsonHelper call below null-checks its
        // object, so the result then has null strings and -1 numbers. A detail that is not an
        // object, such as a string, fails the cast with ClassCastException.
        JSONObject jsonObject = (JSONObject) JsonHelper.getObject(json, "detail");

        // Each assignment is independent of the others, so their order carries no meaning and
        // fields can be added anywhere.
        detail.seq = JsonHelper.getInt(jsonObject, "seq");
        detail.creator = JsonHelper.getInt(jsonObject, "creator");
        detail.userPhone = JsonHelper.getString(jsonObject, "user_phone");
        detail.preFlag = JsonHelper.getInt(jsonObject, "pre_flag");
        detail.sales = JsonHelper.getString(jsonObject, "sales");
        detail.settleState = JsonHelper.getInt(jsonObject, "settle_state");
        detail.brandId = JsonHelper.getInt(jsonObject, "brand_id");
        detail.givenCoupon = JsonHelper.getString(jsonObject, "given_coupon");
        detail.payTime = JsonHelper.getInt(jsonObject, "pay_time");
        detail.shopId = JsonHelper.getInt(jsonObject, "shop_id");
        // current_price, contract_price, price_total and price_pre stay strings, matching how
        // OrderDetail stores them.
        detail.currentPrice = JsonHelper.getString(jsonObject, "current_price");
        detail.contractPrice = JsonHelper.getString(jsonObject, "contract_price");
        detail.reject = JsonHelper.getString(jsonObject, "reject");
        detail.payType = JsonHelper.getInt(jsonObject, "pay_type");
        detail.verifyState = JsonHelper.getInt(jsonObject, "verify_state");
        detail.settleTime = JsonHelper.getInt(jsonObject, "settle_time");
        // A non-numeric user_id prints a trace and leaves -1 instead of aborting the parse.
        detail.userId = JsonHelper.getInt(jsonObject, "user_id");
        detail.customerType = JsonHelper.getInt(jsonObject, "customer_type");
        detail.channelName = JsonHelper.getString(jsonObject, "channel_name");
        detail.shopName = JsonHelper.getString(jsonObject, "shop_name");
        detail.content = JsonHelper.getString(jsonObject, "content");
        detail.state = JsonHelper.getInt(jsonObject, "state");
        detail.createType = JsonHelper.getInt(jsonObject, "create_type");
        detail.contractImageNum = JsonHelper.getInt(jsonObject, "contract_image_num");
        detail.shopAddress = JsonHelper.getString(jsonObject, "shop_address");
        detail.priceReal = JsonHelper.getInt(jsonObject, "price_real");
        detail.rewardMoney = JsonHelper.getString(jsonObject, "reward_money");
        detail.brandName = JsonHelper.getString(jsonObject, "brand_name");
        detail.contractImage3 = JsonHelper.getString(jsonObject, "contract_image3");
        detail.contractImage2 = JsonHelper.getString(jsonObject, "contract_image2");
        detail.contractImage1 = JsonHelper.getString(jsonObject, "contract_image1");
        detail.priceTotal = JsonHelper.getString(jsonObject, "price_total");
        detail.pricePre = JsonHelper.getString(jsonObject, "price_pre");
        detail.channelId = JsonHelper.getInt(jsonObject, "channel_id");
        detail.verifyTime = JsonHelper.getInt(jsonObject, "verify_time");
        detail.createTime = JsonHelper.getInt(jsonObject, "create_time");
        detail.salesName =  JsonHelper.getString(jsonObject, "sales_name");
        detail.orderNumber = JsonHelper.getString(jsonObject, "order_number");

        return detail;
    }

}
