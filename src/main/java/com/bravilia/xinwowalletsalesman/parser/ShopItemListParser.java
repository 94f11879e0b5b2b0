/*
 * Turns a paged reply into a PageResult of GoodsItem objects. next_pos becomes the next position,
 * then each element of items is copied field by field into a GoodsItem and appended in reply
 * order. A missing or empty items array leaves the page empty rather than failing.
 */
package com.bravilia.xinwowalletsalesman.parser;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.sales.GoodsItem;
import com.bravilia.xinwowalletsalesman.model.sales.PageResult;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopItemListParser extends ResponseParser {

    @Override
    protected final Object parseData(String result) throws JSONException {
        JSONObject root = new JSONObject(result);
        {
            PageResult pageResult = new PageResult();
            // A missing next_pos gives -1 through JsonHelper.getInt.
            pageResult.nextPos = JsonHelper.getInt(root, "next_pos");
            {
                JSONArray items = JsonHelper.getJsonArray(root, "items");
                // getJsonArray returns null for a missing key, hence the null check; an empty
                // array skips the loop as well.
                if (items != null && items.length() > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        GoodsItem goods = new GoodsItem();
                        // An element that is not an object makes getJSONObject throw
                        // JSONException, abandoning the whole page.
                        JSONObject itemJson = items.getJSONObject(i);
                        goods.shopId = JsonHelper.getInt(itemJson, "shop_id");
                        goods.updateTime = JsonHelper.getInt(itemJson, "update_time");
                        // creator, money and money_available_time are kept as strings, while
                        // shop_id, update_time, create_time and id go through getInt and become -1
                        // when absent.
                        goods.creator = JsonHelper.getString(itemJson, "creator");
                        goods.money = JsonHelper.getString(itemJson, "money");
                        // Thumbnails and images are copied in no fixed key order; each thumbN and
                        // imageN key fills the field of the same name.
                        goods.thumb5 = JsonHelper.getString(itemJson, "thumb5");
                        goods.thumb3 = JsonHelper.getString(itemJson, "thumb3");
                        goods.image6 = JsonHelper.getString(itemJson, "image6");
                        goods.thumb6 = JsonHelper.getString(itemJson, "thumb6");
                        goods.thumb4 = JsonHelper.getString(itemJson, "thumb4");
                        goods.thumb2 = JsonHelper.getString(itemJson, "thumb2");
                        goods.createTime = JsonHelper.getInt(itemJson, "create_time");
                        goods.image5 = JsonHelper.getString(itemJson, "image5");
                        goods.thumb1 = JsonHelper.getString(itemJson, "thumb1");
                        goods.image3 = JsonHelper.getString(itemJson, "image3");
                        goods.image2 = JsonHelper.getString(itemJson, "image2");
                        goods.image1 = JsonHelper.getString(itemJson, "image1");
                        goods.modifier = JsonHelper.getString(itemJson, "modifier");
                        goods.moneyAvailableTime = JsonHelper.getString(itemJson, "money_available_time");
                        goods.id = JsonHelper.getInt(itemJson, "id");
                        goods.image4 = JsonHelper.getString(itemJson, "image4");
                        // The JSON key desc is kept in desc.
                        goods.desc = JsonHelper.getString(itemJson, "desc");
                        pageResult.addItem(goods);
                    }
                }
            }
            return pageResult;
        }
    }
}
