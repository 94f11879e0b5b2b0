/*
 * Turns a paged list response into a PageResult of SessionInfo records with the next position and
 * an optional money amount. Each record is marked done and then filled from five required keys.
 * JSON errors are printed and swallowed, so the result may be partly filled: a bad third item, for
 * example, leaves nextPos set but no records, because the list is attached only after the loop.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import java.util.ArrayList;
import java.util.List;

import com.bravilia.xinwowalletsalesman.model2.PageResult;
import com.bravilia.xinwowalletsalesman.model2.SessionInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemListParser extends ResponseParser {

    @Override
    protected final Object parseData(String value) {
        PageResult pageResult = new PageResult();

        try {
            new ParserHelper();

            if (value != null) {
                JSONObject jsonObj = new JSONObject(value);

                // Required: if "next_pos" is missing, getInt throws and the result comes back with
                // no nextPos and no records. "money" is optional.
                pageResult.setNextPos(jsonObj.getInt("next_pos"));
                if (jsonObj.has("money")) pageResult.setMoney(jsonObj.getInt("money"));

                JSONArray jsonArray = jsonObj.getJSONArray("items");
                ArrayList<SessionInfo> items = new ArrayList<SessionInfo>();
                // An empty "items" array still sets an empty record list rather than leaving
                // records unset.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);

                        SessionInfo item = new SessionInfo();
                        item.markDone();

                        item.setId(jo.getInt("id"));
                        item.setSalesPhone(jo.getString("sales_phone"));
                        item.setDesc(jo.getString("desc"));
                        item.setUserState(jo.getInt("user_state"));
                        item.setCreateTime(jo.getLong("create_time"));
                        items.add(item);
                    }
                }
                pageResult.setRecords(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pageResult;
    }
}
