/*
 * Turns the response's data JSON string into an AddressInfo for the shop-info screen, copying ten
 * fields by their JSON keys through JsonHelper.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.bravilia.xinwowalletsalesman.model.AddressInfo;
import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class ShopInfoParser extends ResponseParser {

    final ShopInfoActivity activity;

    ShopInfoParser(ShopInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object parseData(String json) throws JSONException {
        AddressInfo info = new AddressInfo();
        // A null or empty string yields a blank AddressInfo rather than null, so callers still
        // receive an object.
        if (!TextUtils.isEmpty(json)) {
            // Malformed JSON throws JSONException here, and parseData passes it up to its caller
            // in ResponseParser.
            JSONObject data = new JSONObject(json);
            info.setId(JsonHelper.getInt(data, "id"));
            info.setDetail(JsonHelper.getString(data, "detail"));
            info.setShopNumber(JsonHelper.getString(data, "shop_number"));
            info.setCooperation(JsonHelper.getInt(data, "cooperation"));
            info.setDistrict(JsonHelper.getString(data, "district"));
            info.setBrandLogo(JsonHelper.getString(data, "brand_logo"));
            info.setBrandName(JsonHelper.getString(data, "brand_name"));
            info.setMall(JsonHelper.getString(data, "mall"));
            info.setCity(JsonHelper.getString(data, "city"));
            info.setShopName(JsonHelper.getString(data, "shop_name"));
        }
        return info;
    }
}
