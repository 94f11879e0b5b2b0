/*
 * Parses the sales screen's JSON into a ResultLists. The "items" array becomes its items and the
 * "sub_items" array becomes its extras, with each entry mapped to a ShopSummary by the same field
 * rules. An empty response yields a ResultLists with neither list set, and malformed JSON yields
 * null.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.ResultLists;
import com.bravilia.xinwowalletsalesman.model2.ShopCatalog;
import com.bravilia.xinwowalletsalesman.model2.ShopSummary;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SalesDataTask extends ResponseParser {
    final SalesActivity activity;

    SalesDataTask(SalesActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object parseData(String response) {
        ResultLists result = new ResultLists();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                ArrayList<ShopSummary> items = new ArrayList();
                ArrayList<ShopSummary> subItems = new ArrayList();
                // One catalog is the source of every summary in both arrays.
                ShopCatalog catalog = new ShopCatalog();
                JSONArray itemArr = JsonHelper.getJsonArray(json, "items");
                // An array that is present but empty gives an empty list.
                for (int i = 0; i < itemArr.length(); i++) {
                    ShopSummary summary = catalog.toSummary();
                    JSONObject object = (JSONObject) itemArr.get(i);
                    // Fields are stored under ShopSummary names that differ from the JSON keys:
                    // title to name, url to address, image to phone, content to code, state to
                    // total, create_time to done, and id to pending. BannerPagerAdapter,
                    // BannerClickListener and SalesListAdapter read them by these names.
                    summary.name = JsonHelper.getString(object, "title");
                    summary.address = JsonHelper.getString(object, "url");
                    summary.phone = JsonHelper.getString(object, "image");
                    summary.code = JsonHelper.getString(object, "content");
                    summary.total = JsonHelper.getInt(object, "state");
                    summary.done = JsonHelper.getInt(object, "create_time");
                    summary.pending = JsonHelper.getInt(object, "id");
                    items.add(summary);
                }
                result.setItems(items);
                // sub_items is read only after items has parsed. A JSONException in either array
                // discards the whole result, not just that array.
                JSONArray subArr = JsonHelper.getJsonArray(json, "sub_items");
                for (int i = 0; i < subArr.length(); i++) {
                    ShopSummary subSummary = catalog.toSummary();
                    JSONObject subObject = (JSONObject) subArr.get(i);
                    subSummary.name = JsonHelper.getString(subObject, "title");
                    subSummary.address = JsonHelper.getString(subObject, "url");
                    subSummary.phone = JsonHelper.getString(subObject, "image");
                    subSummary.code = JsonHelper.getString(subObject, "content");
                    subSummary.total = JsonHelper.getInt(subObject, "state");
                    subSummary.done = JsonHelper.getInt(subObject, "create_time");
                    subSummary.pending = JsonHelper.getInt(subObject, "id");
                    subItems.add(subSummary);
                }
                result.setExtras(subItems);
            } catch (JSONException e) {
                e.printStackTrace();
                // Not the page the app reads: null, which the screen shows as a failure.
                return null;
            }
        }
        return result;
    }
}
