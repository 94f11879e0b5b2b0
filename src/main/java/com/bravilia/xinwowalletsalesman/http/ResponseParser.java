/*
 * Reads the server's JSON envelope into a ResponseEvent and leaves the data field to subclasses.
 * parse takes error_code, error_msg, im_count and result from the top level, then hands the data
 * field as a string to parseData.
 */
package com.bravilia.xinwowalletsalesman.http;

import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser {
    protected JsonHelper jsonFields = new JsonHelper();
    /** The reply's error_code, set before parseData runs, so a parser can tell a refusal. */
    protected int errorCode;

    public final ResponseEvent parse(String content) throws JSONException {
        ResponseEvent event = new ResponseEvent();
        // Null or empty content returns an event with default fields, errorCode 0 and no data,
        // without calling parseData; text that is not a JSON object throws JSONException.
        if (!TextUtils.isEmpty(content)) {
            JSONObject json = new JSONObject(content);
            event.errorCode = JsonHelper.getInt(json, "error_code");
            errorCode = event.errorCode;
            event.errorMsg = JsonHelper.getString(json, "error_msg");
            event.imCount = JsonHelper.getInt(json, "im_count");
            String result = JsonHelper.getString(json, "result");
            // success is true only for the exact lowercase string "success".
            event.success = "success".equals(result);
            String data = JsonHelper.getString(json, "data");
            event.data = parseData(data);
        }
        return event;
    }

    protected abstract Object parseData(String result) throws JSONException;
}
