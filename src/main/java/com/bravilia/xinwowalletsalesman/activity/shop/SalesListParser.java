package com.bravilia.xinwowalletsalesman.activity.shop;

import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.NoticeInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds parsed items to activity.salesList and returns that same list, so earlier items stay unless
 * the activity clears them.
 */
final class SalesListParser extends ResponseParser {
    final SalesListActivity activity;

    SalesListParser(SalesListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object parseData(String paramString) throws JSONException {
        // An empty body gives null instead of the list.
        if (TextUtils.isEmpty(paramString))
            return null;

        JsonHelper tHelper = new JsonHelper();
        JSONObject tObject = new JSONObject(paramString);
        JSONArray tArray = JsonHelper.getJsonArray(tObject, "items");
        // Without an "items" array, the list is returned unchanged.
        if (tArray == null)
            return this.activity.salesList;
        int pos = 0;
        while (true) {
            if (pos >= tArray.length())
                return this.activity.salesList;
            NoticeInfo info = new NoticeInfo();
            // An entry that is not a JSON object throws ClassCastException.
            JSONObject jso1 = (JSONObject) tArray.get(pos);
            // NoticeInfo fields are reused here: title goes to summary, phone to remark, id to
            // level and is_shop_keeper to status.
            info.summary = JsonHelper.getString(jso1, "title");
            info.phone = JsonHelper.getString(jso1, "phone");
            info.id = JsonHelper.getInt(jso1, "id");
            info.shopKeeper = JsonHelper.getInt(jso1, "is_shop_keeper");
            this.activity.salesList.add(info);
            pos++;
        }
    }
}
