/*
 * Reads the "detail" object of a shop response into a sales GoodsItem: ids and times as ints,
 * money, unit, phone and description as strings, plus six numbered thumb values and six numbered
 * image values. Empty or null content returns null. Otherwise every field goes through JsonHelper,
 * so how a missing key is handled depends on that helper, while malformed outer JSON throws
 * JSONException to the caller.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.sales.GoodsItem;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShopDetailParser extends ResponseParser {

    @Override
    protected final Object parseData(String content) throws JSONException {
        GoodsItem item = null;

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        item = new GoodsItem();
        JSONObject jsonObject = new JSONObject(content);


        // All later reads use this nested object, so keys at the top level of the response are
        // ignored.
        JSONObject jObj = JsonHelper.getJsonObject(jsonObject, "detail");

        item.shopId = JsonHelper.getInt(jObj, "shop_id");
        // Both time fields are read with getInt, so they come back as ints, unlike the long that
        // UserInfoParser reads for lastModifyInfo.
        item.updateTime = JsonHelper.getInt(jObj, "update_time");
        item.useCoupon = JsonHelper.getInt(jObj, "use_coupon");
        item.money = JsonHelper.getString(jObj, "money");
        item.cutoffMoney = JsonHelper.getString(jObj, "cutoff_money");
        item.moneyAvailableTime = JsonHelper.getString(jObj, "money_available_time");
        item.unit = JsonHelper.getString(jObj, "unit");
        item.phone = JsonHelper.getString(jObj, "phone");

        item.thumb1 = JsonHelper.getString(jObj, "thumb1");
        item.thumb2 = JsonHelper.getString(jObj, "thumb2");
        item.thumb3 = JsonHelper.getString(jObj, "thumb3");
        item.thumb4 = JsonHelper.getString(jObj, "thumb4");
        item.thumb5 = JsonHelper.getString(jObj, "thumb5");
        item.thumb6 = JsonHelper.getString(jObj, "thumb6");

        item.image1 = JsonHelper.getString(jObj, "image1");
        item.image2 = JsonHelper.getString(jObj, "image2");
        item.image3 = JsonHelper.getString(jObj, "image3");
        item.image4 = JsonHelper.getString(jObj, "image4");
        item.image5 = JsonHelper.getString(jObj, "image5");
        item.image6 = JsonHelper.getString(jObj, "image6");

        item.createTime = JsonHelper.getInt(jObj, "create_time");
        item.id = JsonHelper.getInt(jObj, "id");

        item.desc = JsonHelper.getString(jObj, "desc");

        return item;
    }
}
