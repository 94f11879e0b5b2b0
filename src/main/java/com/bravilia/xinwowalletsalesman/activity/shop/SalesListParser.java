/*
 * Parses a sales-list JSON response into NoticeInfo entries, appends them to
 * SalesListActivity.salesList, and returns that same list. Each entry takes title, phone, id and
 * is_shop_keeper from one element of the items array.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.NoticeInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SalesListParser extends ResponseParser {
    final SalesListActivity activity;

    SalesListParser(SalesListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object parseData(String response) throws JSONException {
        // An empty or null response yields null rather than the list.
        if (TextUtils.isEmpty(response))
            return null;

        JSONObject json = new JSONObject(response);
        JSONArray items = JsonHelper.getJsonArray(json, "items");
        // Without an items array, the list is returned with whatever it already holds.
        if (items == null)
            return this.activity.salesList;
        int pos = 0;
        while (true) {
            if (pos >= items.length())
                return this.activity.salesList;
            NoticeInfo info = new NoticeInfo();
            // If an element is not a JSON object, the cast throws ClassCastException.
            JSONObject item = (JSONObject) items.get(pos);
            info.summary = JsonHelper.getString(item, "title");
            info.phone = JsonHelper.getString(item, "phone");
            info.id = JsonHelper.getInt(item, "id");
            info.shopKeeper = JsonHelper.getInt(item, "is_shop_keeper");
            // Entries are added to what the list already holds; this method never clears it.
            this.activity.salesList.add(info);
            pos++;
        }
    }
}
