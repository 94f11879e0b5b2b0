/*
 * Static accessors over the private "braviliaUser" preferences for user id, cookie and device id.
 * Reads take a Context, but writes go through MyApplication's application context, so the setters
 * need that instance to exist. Missing values read back as empty strings, and the token methods
 * alias the user id key.
 */
package com.bravilia.xinwowalletsalesman.common.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.bravilia.xinwowalletsalesman.global.MyApplication;

/**
 * The logged-in user's session. Every value lives in the "braviliaUser" preferences, so clearing
 * them (logout, errorCode 1) also ends the session. The token is the user id stored at login.
 */
public class UserSession {

    private static final String PREFS_NAME = "braviliaUser";
    private static final String USER_ID_KEY = "user_id";
    private static final String COOKIE_KEY = "Set-Cookie";

    public UserSession() {
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit blocks until the write is stored.
     */
    private static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs(MyApplication.getInstance().getApplicationContext()).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getUserId(Context context) {
        return getPrefs(context).getString(USER_ID_KEY, "");
    }

    public static void setUserId(String userId) {
        putString(USER_ID_KEY, userId);
    }

    // 登录后保存的 user_id 即为令牌
    public static String getToken(Context context) {
        return getUserId(context);
    }

    /**
     * Setting the token overwrites the user id, and setUserId changes the token.
     */
    public static void setToken(String token) {
        setUserId(token);
    }

    public static String getCookie(Context context) {
        return getPrefs(context).getString(COOKIE_KEY, "");
    }

    public static void setCookie(String cookie) {
        putString(COOKIE_KEY, cookie);
    }

    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may be null; it is mapped to "" so callers always get a non-null string.
        return deviceId == null ? "" : deviceId;
    }
}
