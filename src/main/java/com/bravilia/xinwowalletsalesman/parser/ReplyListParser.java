/*
 * Parses a reply that carries one ParityInfo at its root and a page of GoodsDetail entries under
 * items. Root fields fill the ParityInfo, which is stored as the page's extra, and next_pos
 * becomes the next position. Each items element is then copied into a GoodsDetail and appended in
 * reply order.
 */
package com.bravilia.xinwowalletsalesman.parser;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.GoodsDetail;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.model.sales.ParityInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReplyListParser extends ResponseParser {

    @Override
    protected final Object parseData(String result) throws JSONException {
        PageResult pageResult = new PageResult();
        ParityInfo parity = new ParityInfo();

        JSONObject json = new JSONObject(result);
        pageResult.nextPos = JsonHelper.getInt(json, "next_pos");
        parity.reply = JsonHelper.getInt(json, "reply");
        parity.goodsNum = JsonHelper.getInt(json, "goods_num");
        parity.coveredArea = JsonHelper.getString(json, "covered_area");
        // This root create_time is read with getLong, so a missing value gives 0, while the
        // per-item create_time below uses getInt and gives -1.
        parity.createTime = JsonHelper.getLong(json, "create_time");
        parity.content = JsonHelper.getString(json, "content");
        parity.phone = JsonHelper.getString(json, "phone");
        parity.houseType = JsonHelper.getString(json, "house_type");
        // The root key desc fills the description field.
        parity.description = JsonHelper.getString(json, "desc");
        parity.goods = JsonHelper.getString(json, "goods");
        // extra is set even when every root field is absent, so a returned page never has a null
        // extra.
        pageResult.extra = parity;

        // The reply must contain an items array: when it is missing, array is null and
        // array.length() throws NullPointerException.
        JSONArray array = JsonHelper.getJsonArray(json, "items");
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object makes getJSONObject throw JSONException, which ends
            // the whole parse.
            JSONObject jsonObject = array.getJSONObject(i);
            GoodsDetail goodsDetail = new GoodsDetail();

            goodsDetail.updateTime = JsonHelper.getInt(jsonObject, "update_time");
            // money and cutoff_rate are read as doubles, 0 when absent, while cutoff_money stays a
            // string.
            goodsDetail.money = JsonHelper.getDouble(jsonObject, "money");
            goodsDetail.id = JsonHelper.getInt(jsonObject, "id");
            goodsDetail.phone = JsonHelper.getString(jsonObject, "phone");
            goodsDetail.shopId = JsonHelper.getInt(jsonObject, "shop_id");
            goodsDetail.createTime = JsonHelper.getInt(jsonObject, "create_time");
            goodsDetail.cutoffRate = JsonHelper.getDouble(jsonObject, "cutoff_rate");
            goodsDetail.cutoffMoney = JsonHelper.getString(jsonObject, "cutoff_money");
            goodsDetail.commentNum = JsonHelper.getInt(jsonObject, "comment_num");
            goodsDetail.unit = JsonHelper.getString(jsonObject, "unit");
            // The JSON key desc maps to desc, the field the adapters read.
            goodsDetail.desc = JsonHelper.getString(jsonObject, "desc");
            goodsDetail.thumb1 = JsonHelper.getString(jsonObject, "thumb1");
            goodsDetail.thumb2 = JsonHelper.getString(jsonObject, "thumb2");
            goodsDetail.thumb3 = JsonHelper.getString(jsonObject, "thumb3");
            goodsDetail.thumb4 = JsonHelper.getString(jsonObject, "thumb4");
            goodsDetail.thumb5 = JsonHelper.getString(jsonObject, "thumb5");
            goodsDetail.thumb6 = JsonHelper.getString(jsonObject, "thumb6");
            goodsDetail.image1 = JsonHelper.getString(jsonObject, "image1");
            goodsDetail.image2 = JsonHelper.getString(jsonObject, "image2");
            goodsDetail.image3 = JsonHelper.getString(jsonObject, "image3");
            goodsDetail.image4 = JsonHelper.getString(jsonObject, "image4");
            goodsDetail.image5 = JsonHelper.getString(jsonObject, "image5");
            goodsDetail.image6 = JsonHelper.getString(jsonObject, "image6");
            goodsDetail.name = JsonHelper.getString(jsonObject, "name");


            pageResult.addItem(goodsDetail);
        }
        return pageResult;
    }
}
