/*
 * Maps the "detail" object of a user info response onto an OrderInfo, taking every key name from
 * PrefKeys constants rather than literals. Most fields are strings; channel id, coupon percent,
 * pay flag, user state and has-shop are ints, and the last-modify value is a long. Null content
 * returns an OrderInfo with nothing set, and malformed JSON throws JSONException to the caller.
 * The promote gender is not stored as received but mapped to one of two fixed labels.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.OrderInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoParser extends ResponseParser {

    @Override
    protected final Object parseData(String content) throws JSONException {
        // Created before the null check, so null content still yields a non-null object.
        OrderInfo item = new OrderInfo();

        if (content != null) {
            JSONObject jsonObject = new JSONObject(content);
            // The outer object is replaced by its "detail" child, and every key below is looked up
            // there.
            jsonObject = JsonHelper.getJsonObject(jsonObject, "detail");

            // None of these reads depends on another, so their order does not matter; only the
            // gender mapping at the end derives a value.
            item.setShopId(JsonHelper.getString(jsonObject, PrefKeys.shopIdKey));
            item.setCategory(JsonHelper.getString(jsonObject, PrefKeys.categoryKey));
            item.setRemarkText(JsonHelper.getString(jsonObject, PrefKeys.remarkTextKey));
            item.setBankName(JsonHelper.getString(jsonObject, PrefKeys.bankNameKey));
            item.setCodeText(JsonHelper.getString(jsonObject, PrefKeys.codeKey));
            item.setName(JsonHelper.getString(jsonObject, PrefKeys.nameKey));
            item.setChannelId(JsonHelper.getInt(jsonObject, PrefKeys.channelIdKey));
            item.setGiveCouponPercent(JsonHelper.getInt(jsonObject, PrefKeys.giveCouponPercentKey));

            item.setBrandName(JsonHelper.getString(jsonObject, PrefKeys.brandNameKey));
            item.setTelephone(JsonHelper.getString(jsonObject, PrefKeys.telephoneKey));
            item.setShopName(JsonHelper.getString(jsonObject, PrefKeys.shopNameKey));
            item.setShopAddress(JsonHelper.getString(jsonObject, PrefKeys.shopAddressKey));

            item.setBrandId(JsonHelper.getString(jsonObject, PrefKeys.brandIdKey));
            item.setQrImage(JsonHelper.getString(jsonObject, PrefKeys.qrImageKey));
            item.setRole(JsonHelper.getString(jsonObject, PrefKeys.roleKey));
            item.setCooperation(JsonHelper.getString(jsonObject, PrefKeys.cooperationKey));

            item.setBankNumber(JsonHelper.getString(jsonObject, PrefKeys.bankNumberKey));
            item.setUpperSales(JsonHelper.getString(jsonObject, PrefKeys.upperSalesKey));

            item.setIdentity(JsonHelper.getString(jsonObject, PrefKeys.identityKey));
            item.setAndroidUrl(JsonHelper.getString(jsonObject, PrefKeys.androidUrlKey));
            item.setPayFlag(JsonHelper.getInt(jsonObject, PrefKeys.payFlagKey));
            item.setIphoneUrl(JsonHelper.getString(jsonObject, PrefKeys.iphoneUrlKey));

            item.setBusinessCard(JsonHelper.getString(jsonObject, PrefKeys.businessCardAltKey));
            item.setBankPhone(JsonHelper.getString(jsonObject, PrefKeys.bankPhoneKey));
            item.setZhifubaoAccount(JsonHelper.getString(jsonObject, PrefKeys.zhifubaoAccountKey));
            item.setQrString(JsonHelper.getString(jsonObject, PrefKeys.qrStringKey));

            item.setUserState(JsonHelper.getInt(jsonObject, PrefKeys.userStateKey));
            item.setPhoneRecharge(JsonHelper.getString(jsonObject, PrefKeys.phoneRechargeKey));
            item.setPreCooperation(JsonHelper.getString(jsonObject, PrefKeys.preCooperationKey));
            item.setLeftTryTimes(JsonHelper.getString(jsonObject, PrefKeys.leftTryTimesKey));

            item.setPortrait(JsonHelper.getString(jsonObject, PrefKeys.portraitKey));
            // This is the only getLong read in the method, so the setter receives a long rather
            // than an int.
            item.setLastModifyInfo(JsonHelper.getLong(jsonObject, PrefKeys.lastModifyInfoKey));
            item.setReject(JsonHelper.getString(jsonObject, PrefKeys.rejectKey));

            item.setPromoteName(JsonHelper.getString(jsonObject, PrefKeys.promoteNameKey));
            item.setPromotePhone(JsonHelper.getString(jsonObject, PrefKeys.promotePhoneKey));

            item.setPromoteWeixin(JsonHelper.getString(jsonObject, PrefKeys.promoteWeixinKey));
            item.setHasShop(JsonHelper.getInt(jsonObject, PrefKeys.hasShopKey));
            item.setLogo(JsonHelper.getString(jsonObject, PrefKeys.logoKey));

            // "M" in either case picks the first label, and any other value, including an empty
            // one, picks the second; calling equalsIgnoreCase on the literal means a null from the
            // helper cannot throw here.
            if ("M".equalsIgnoreCase(JsonHelper.getString(jsonObject, PrefKeys.promoteGenderKey))) {
                item.setPromoteGender("帅哥");
            } else {
                item.setPromoteGender("美女");
            }
        }

        return item;
    }
}
