package com.bravilia.xinwowalletsalesman.parser2;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.OrderInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "detail" object into an OrderInfo. Every JSON key name comes from a PrefKeys constant,
 * so renaming a constant changes which server field is read. Null content yields an empty
 * OrderInfo; malformed JSON throws.
 */
public final class UserInfoParser extends ResponseParser {

    @Override
    protected final Object parseData(String content) throws JSONException {
        OrderInfo item = new OrderInfo();

        if (content != null) {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject = JsonHelper.getJsonObject(jsonObject, "detail");

            item.setUserPhone(JsonHelper.getString(jsonObject, PrefKeys.shopIdKey));
            item.setUserName(JsonHelper.getString(jsonObject, PrefKeys.categoryKey));
            item.setRemarkText(JsonHelper.getString(jsonObject, PrefKeys.remarkTextKey));
            item.setProductType(JsonHelper.getString(jsonObject, PrefKeys.bankNameKey));
            item.setPaymentNo(JsonHelper.getString(jsonObject, PrefKeys.codeKey));
            item.setPaymentStatus(JsonHelper.getString(jsonObject, PrefKeys.nameKey));
            // Counts and levels are read as int, and lastModifyInfoKey below as long. All other
            // fields stay strings.
            item.setQuantity(JsonHelper.getInt(jsonObject, PrefKeys.channelIdKey));
            item.setRank(JsonHelper.getInt(jsonObject, PrefKeys.giveCouponPercentKey));

            item.setCoupon(JsonHelper.getString(jsonObject, PrefKeys.brandNameKey));
            item.setCouponCode(JsonHelper.getString(jsonObject, PrefKeys.telephoneKey));
            item.setOrderType(JsonHelper.getString(jsonObject, PrefKeys.shopNameKey));
            item.setCityCode(JsonHelper.getString(jsonObject, PrefKeys.shopAddressKey));

            item.setExtra(JsonHelper.getString(jsonObject, PrefKeys.brandIdKey));
            item.setMemo(JsonHelper.getString(jsonObject, PrefKeys.qrImageKey));
            item.setAgentName(JsonHelper.getString(jsonObject, PrefKeys.roleKey));
            item.setAgentPhone(JsonHelper.getString(jsonObject, PrefKeys.cooperationKey));

            item.setContractUrl(JsonHelper.getString(jsonObject, PrefKeys.bankNumberKey));
            item.setContractImage(JsonHelper.getString(jsonObject, PrefKeys.upperSalesKey));

            item.setSettlement(JsonHelper.getString(jsonObject, PrefKeys.identityKey));
            item.setSettleNote(JsonHelper.getString(jsonObject, PrefKeys.androidUrlKey));
            item.setOrderLevel(JsonHelper.getInt(jsonObject, PrefKeys.payFlagKey));
            item.setSettleRemark(JsonHelper.getString(jsonObject, PrefKeys.iphoneUrlKey));

            item.setOrderNo(JsonHelper.getString(jsonObject, PrefKeys.businessCardAltKey));
            item.setProductName(JsonHelper.getString(jsonObject, PrefKeys.bankPhoneKey));
            item.setOrderSource(JsonHelper.getString(jsonObject, PrefKeys.zhifubaoAccountKey));
            item.setOrderRemark(JsonHelper.getString(jsonObject, PrefKeys.qrStringKey));

            item.setOrderCount(JsonHelper.getInt(jsonObject, PrefKeys.userStateKey));
            item.setBrand(JsonHelper.getString(jsonObject, PrefKeys.phoneRechargeKey));
            item.setPayDate(JsonHelper.getString(jsonObject, PrefKeys.preCooperationKey));
            item.setPayTime(JsonHelper.getString(jsonObject, PrefKeys.leftTryTimesKey));

            item.setChannel(JsonHelper.getString(jsonObject, PrefKeys.portraitKey));
            // Read as long so that large values are not cut to int range.
            item.setCreatedAt(JsonHelper.getLong(jsonObject, PrefKeys.lastModifyInfoKey));
            item.setChannelId(JsonHelper.getString(jsonObject, PrefKeys.rejectKey));

            item.setShopAddress(JsonHelper.getString(jsonObject, PrefKeys.promoteNameKey));
            item.setShopPhone(JsonHelper.getString(jsonObject, PrefKeys.promotePhoneKey));

            item.setSalesName(JsonHelper.getString(jsonObject, PrefKeys.promoteWeixinKey));
            item.setRetryCount(JsonHelper.getInt(jsonObject, PrefKeys.hasShopKey));
            item.setContractNo(JsonHelper.getString(jsonObject, PrefKeys.logoKey));

            // Only "M", in either case, picks the first label. Any other value, including a
            // missing or empty one, picks the second.
            if ("M".equalsIgnoreCase(JsonHelper.getString(jsonObject, PrefKeys.promoteGenderKey))) {
                item.setSalesPhone("帅哥");
            } else {
                item.setSalesPhone("美女");
            }
        }

        return item;
    }
}
