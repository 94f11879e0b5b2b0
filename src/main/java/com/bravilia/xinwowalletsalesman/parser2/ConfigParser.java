/*
 * Reads the two intervals and the supplier url and enable flag of a config response into a
 * RangeInfo. All five keys are required: a missing key or malformed JSON is printed and gives
 * null, as does a null value, so callers get either a fully set RangeInfo or null.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import com.bravilia.xinwowalletsalesman.model2.RangeInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigParser extends ResponseParser {

    @Override
    protected final Object parseData(String value) {
        if (value != null) {
            try {
                RangeInfo range = new RangeInfo();
                JSONObject jsonObj = new JSONObject(value);

                range.setNormalInterval(jsonObj.getInt("i_normal_interval"));
                range.setTalkInterval(jsonObj.getInt("i_talk_interval"));

                JSONObject jo = jsonObj.getJSONObject("supplier");
                range.setSupplierUrl(jo.getString("url"));
                range.setSupplierEnable(jo.getInt("enable"));
                return range;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
