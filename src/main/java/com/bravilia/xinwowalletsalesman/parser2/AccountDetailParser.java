package com.bravilia.xinwowalletsalesman.parser2;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.SalesStats;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountDetailParser extends ResponseParser {

    @Override
    protected final Object parseData(String data) throws JSONException {
        // Updates the shared SalesStats instance in place; null data returns it unchanged. A
        // missing "detail" object throws to the caller.
        SalesStats result = SalesStats.getInstance();
        if (data != null) {
            JSONObject json = new JSONObject(data);
            JSONObject json2 = json.getJSONObject("detail");
            result.setUnApplySettleMoney(JsonHelper.getInt(json2, "un_apply_settle_money"));
            result.setRewardConsume(JsonHelper.getInt(json2, "reward_consume"));
            result.setTotalInquire(JsonHelper.getInt(json2, "total_inquire"));
            result.setRewardInviteC(JsonHelper.getInt(json2, "reward_invite_c"));
            result.setRewardInviteB(JsonHelper.getInt(json2, "reward_invite_b"));
            result.setPayedOrderNum(JsonHelper.getInt(json2, "payed_order_num"));
            result.setShopPayedOrderNum(JsonHelper.getInt(json2, "shop_payed_order_num"));
            result.setShopPreOrderNum(JsonHelper.getInt(json2, "shop_pre_order_num"));
            result.setPayedAndSentOrderNum(JsonHelper.getInt(json2, "payed_and_sent_order_num"));
            result.setVerifyMoney(JsonHelper.getDouble(json2, "verify_money"));
            result.setRewardMoney(JsonHelper.getDouble(json2, "reward_money"));
            result.setPayedOrderMoney(JsonHelper.getDouble(json2, "payed_order_money"));
            result.setShopGoodsNum(JsonHelper.getInt(json2, "shop_goods_num"));
            result.setShopUserNum(JsonHelper.getInt(json2, "shop_user_num"));
        }
        return result;
    }

}
