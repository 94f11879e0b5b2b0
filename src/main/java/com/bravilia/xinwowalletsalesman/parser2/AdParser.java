/*
 * Parses an ad response into a CustomerInfo carrying the action, image and url of its "detail"
 * object, and remembers the last raw content in SharedPreferences. When the content differs from
 * the stored "ad_content", parseData saves it and sets "isShowAD" to true before parsing, so a
 * repeated identical response leaves the flag as it is.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.CustomerInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdParser extends ResponseParser {
    private SharedPreferences prefs;

    public AdParser(SharedPreferences pref) {
        prefs = pref;
    }

    @Override
    protected final Object parseData(String content) throws JSONException {

        // The comparison is on raw strings, so the same JSON with different spacing or key order
        // counts as new content.
        if (!content.equals(prefs.getString("ad_content", ""))) {
            SharedPreferences.Editor mEditor = prefs.edit();
            mEditor.putString("ad_content", content);
            mEditor.putBoolean("isShowAD", true);
            // commit runs before parsing, so if parseAd then throws, the new content and the flag
            // are already stored.
            mEditor.commit();
        }
        return parseAd(content);
    }

    public static CustomerInfo parseAd(String content) throws JSONException {
        CustomerInfo item = new CustomerInfo();
        if (TextUtils.isEmpty(content)) return item;

        JSONObject jsonObject = new JSONObject(content);
        JSONObject jObj = JsonHelper.getJsonObject(jsonObject, "detail");

        item.setAction(JsonHelper.getString(jObj, "action"));
        item.setImage(JsonHelper.getString(jObj, "image"));
        item.setUrl(JsonHelper.getString(jObj, "url"));

        return item;
    }

}
