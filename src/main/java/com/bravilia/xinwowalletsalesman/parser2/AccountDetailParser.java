/*
 * Fills the shared SalesStats instance from the "detail" object of a JSON response and returns
 * that instance, so every holder of SalesStats.getInstance() sees the new values. Each field is
 * copied from its own snake_case key through JsonHelper.
 */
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
            JSONObject detail = json.getJSONObject("detail");
            // Fields are overwritten one at a time. A JSON parse failure throws before any field
            // is set.
            result.setUnApplySettleMoney(JsonHelper.getInt(detail, "un_apply_settle_money"));
            result.setRewardConsume(JsonHelper.getInt(detail, "reward_consume"));
            result.setTotalInquire(JsonHelper.getInt(detail, "total_inquire"));
            result.setRewardInviteC(JsonHelper.getInt(detail, "reward_invite_c"));
            result.setRewardInviteB(JsonHelper.getInt(detail, "reward_invite_b"));
            result.setPayedOrderNum(JsonHelper.getInt(detail, "payed_order_num"));
            result.setShopPayedOrderNum(JsonHelper.getInt(detail, "shop_payed_order_num"));
            result.setShopPreOrderNum(JsonHelper.getInt(detail, "shop_pre_order_num"));
            result.setPayedAndSentOrderNum(JsonHelper.getInt(detail, "payed_and_sent_order_num"));
            // The three money amounts are read as doubles; the counts and the other reward fields
            // are read as ints.
            result.setVerifyMoney(JsonHelper.getDouble(detail, "verify_money"));
            result.setRewardMoney(JsonHelper.getDouble(detail, "reward_money"));
            result.setPayedOrderMoney(JsonHelper.getDouble(detail, "payed_order_money"));
            result.setShopGoodsNum(JsonHelper.getInt(detail, "shop_goods_num"));
            result.setShopUserNum(JsonHelper.getInt(detail, "shop_user_num"));
        }
        return result;
    }

}
