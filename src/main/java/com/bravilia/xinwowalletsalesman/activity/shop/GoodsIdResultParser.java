/*
 * Response parser for EditorGoodsActivity that reads the goods_id integer from a JSON object
 * response and returns it boxed as an Integer.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

final class GoodsIdResultParser extends ResponseParser {
    final EditorGoodsActivity activity;

    GoodsIdResultParser(EditorGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object parseData(String response) throws JSONException {
        // Text that is not a JSON object makes the JSONObject constructor throw JSONException,
        // which parseData declares.
        return Integer.valueOf(JsonHelper.getInt(new JSONObject(response), "goods_id"));
    }
}
