/*
 * Flattens a JSON response envelope into a Map with error_code, result, error_msg and, when
 * error_code is 0, two requested keys from data. A JSONException at any point is caught, and the
 * map keeps whatever was stored before the failure.
 */
package com.bravilia.xinwowalletsalesman.http;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseMapParser {
    private static ResponseMapParser INSTANCE = new ResponseMapParser();

    public static synchronized ResponseMapParser getInstance() {
        return INSTANCE;
    }

    ResponseMapParser() {

    }

    /**
     * @return 包含 error_code、error_msg、result 以及 data 中前两个字段的 Map
     */
    public static Map parseResponse(String jsonStr, String... params) {
        Map resultMap = new HashMap();
        try {
            JSONObject resultObj = new JSONObject(jsonStr);
            // A missing or non-integer error_code stops parsing at once and returns an empty map.
            int errorCode = resultObj.getInt("error_code");
            resultMap.put("error_code", errorCode);
            if (errorCode == 0) {
                // data is read as a string and parsed again, so it must be a JSON object or that
                // object's string form.
                String dataStr = resultObj.getString("data");
                JSONObject dataObj = new JSONObject(dataStr);
                // Exactly two params are read, params[0] and params[1].
                for (int i = 0; i < 2; i++) {
                    try {
                        // A missing key is stored as null rather than left out; for example,
                        // params ("a", "b") with data {"a":"1"} gives a=1 and b=null.
                        resultMap.put(params[i], dataObj.getString(params[i]));
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultMap.put(params[i], null);
                    }
                }
            }
            // Read for every error code. If result is missing, error_msg is never stored.
            resultMap.put("result", resultObj.getString("result"));
            resultMap.put("error_msg", resultObj.getString("error_msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }
}
