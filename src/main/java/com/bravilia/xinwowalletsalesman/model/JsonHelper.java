/*
 * Null-tolerant readers that fetch one typed value from a JSONObject by key and return a fallback
 * instead of throwing when the key is missing or the value can't be converted. Each reader checks
 * has(key) first, then calls the matching org.json getter inside a try block, and a JSONException
 * is printed and swallowed, so the fallback stays. Fallbacks differ by type: null for strings,
 * arrays, objects and plain values, -1 for ints, and 0 for doubles and longs.
 */
package com.bravilia.xinwowalletsalesman.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper {

    public static String getString(JSONObject From, String key) {
        String s = null;
        if (From != null && From.has(key)) {
            try {
                s = From.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    public static int getInt(JSONObject From, String key) {
        // A stored -1 can't be told apart from a missing key; for example {"n":"x"} makes getInt
        // throw, print the trace and return -1.
        int i = -1;
        if (From != null && From.has(key)) {
            try {
                i = From.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    public static double getDouble(JSONObject From, String key) {
        double i = 0;
        if (From != null && From.has(key)) {
            try {
                i = From.getDouble(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    public static long getLong(JSONObject From, String key) {
        long l = 0;
        if (From != null && From.has(key)) {
            try {
                l = From.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return l;
    }

    public static JSONArray getJsonArray(JSONObject from, String key) {
        JSONArray jsonarray = null;
        // Unlike the scalar readers, from is not null-checked here, so a null object throws
        // NullPointerException; the same holds for the two readers below.
        if (from.has(key))
            try {
                jsonarray = from.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return jsonarray;
    }

    public static JSONObject getJsonObject(JSONObject from, String key) {
        JSONObject jsonObject = null;
        if (from.has(key))
            try {
                jsonObject = from.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return jsonObject;
    }

    public static Object getObject(JSONObject from, String key) {
        Object object = null;
        if (from.has(key))
            try {
                object = from.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return object;
    }
}
