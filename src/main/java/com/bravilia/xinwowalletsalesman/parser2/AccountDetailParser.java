package com.bravilia.xinwowalletsalesman.parser2;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.SalesStats;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountDetailParser extends ResponseParser {

    @Override
    protected final Object parseData(String data) throws JSONException {
        // Updates the shared SalesStats instance in place; null data returns it unchanged. Setter
        // names do not follow the JSON keys (for example, un_apply_settle_money goes to
        // setDayCount), so each pairing must be kept as it stands. A missing "detail" object
        // throws to the caller.
        SalesStats result = SalesStats.getInstance();
        if (data != null) {
            JSONObject json = new JSONObject(data);
            JSONObject json2 = json.getJSONObject("detail");
            result.setDayCount(JsonHelper.getInt(json2, "un_apply_settle_money"));
            result.setWeekCount(JsonHelper.getInt(json2, "reward_consume"));
            result.setMonthCount(JsonHelper.getInt(json2, "total_inquire"));
            result.setRank(JsonHelper.getInt(json2, "reward_invite_c"));
            result.setTeamCount(JsonHelper.getInt(json2, "reward_invite_b"));
            result.setLevel(JsonHelper.getInt(json2, "payed_order_num"));
            result.setGoal(JsonHelper.getInt(json2, "shop_payed_order_num"));
            result.setBonus(JsonHelper.getInt(json2, "shop_pre_order_num"));
            result.setPoints(JsonHelper.getInt(json2, "payed_and_sent_order_num"));
            result.setRate(JsonHelper.getDouble(json2, "verify_money"));
            result.setAmount(JsonHelper.getDouble(json2, "reward_money"));
            result.setTarget(JsonHelper.getDouble(json2, "payed_order_money"));
            result.setPageNo(JsonHelper.getInt(json2, "shop_goods_num"));
            result.setPageSize(JsonHelper.getInt(json2, "shop_user_num"));
        }
        return result;
    }

}
