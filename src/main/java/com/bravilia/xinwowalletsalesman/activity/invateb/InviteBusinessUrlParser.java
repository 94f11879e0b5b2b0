package com.bravilia.xinwowalletsalesman.activity.invateb;

import org.json.JSONException;
import org.json.JSONObject;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class InviteBusinessUrlParser extends ResponseParser {
    final InviteBusinessActivity activity;

    InviteBusinessUrlParser(
            InviteBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object parseData(
            String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        // The address is stored on the activity while parsing, so it is cached before onSuccess
        // opens it. The same value is returned as result data.
        activity.businessUrl = JsonHelper.
                getString(json, "business_url");
        return activity.businessUrl;
    }
}
