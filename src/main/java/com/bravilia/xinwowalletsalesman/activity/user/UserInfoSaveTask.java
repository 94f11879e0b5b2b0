/*
 * Parses the reply to a profile save for UserInfoEditActivity into a StatusInfo. When the save is
 * accepted, it stores the submitted name, shop, brand and category, plus the returned portrait
 * URL, in the user preferences. The values written are the ones captured when the task was built.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.content.SharedPreferences;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.StatusInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoSaveTask extends ResponseParser {
    final UserInfoEditActivity activity;
    final String userName;
    final String shopName;
    final String brandName;
    final String category;

    UserInfoSaveTask(UserInfoEditActivity activity, String userName, String shopName, String brandName, String category) {
        this.activity = activity;
        this.userName = userName;
        this.shopName = shopName;
        this.brandName = brandName;
        this.category = category;
    }

    @Override
    protected final Object parseData(String response) throws JSONException {
        StatusInfo statusInfo = new StatusInfo();
        // Malformed JSON throws JSONException out of parseData before any preference is touched.
        JSONObject json = new JSONObject(response);
        statusInfo.setTimestamp(JsonHelper.getLong(json, PrefKeys.lastModifyInfoKey));
        statusInfo.setCode(JsonHelper.getInt(json, PrefKeys.userStateKey));
        // url from the reply becomes the stored portrait.
        String url = JsonHelper.getString(json, "url");
        // A refused save leaves the stored profile and the cropped icon as they were.
        if (errorCode != 0) {
            return statusInfo;
        }
        SharedPreferences.Editor editor = this.activity.userPreferences.edit();
        editor.putString(PrefKeys.nameKey, this.userName);
        editor.putString(PrefKeys.portraitKey, url);
        // The shop name, the 门店, also goes under shopAddressKey, where the form and talks read it.
        editor.putString(PrefKeys.shopNameKey, this.shopName);
        editor.putString(PrefKeys.shopAddressKey, this.shopName);
        editor.putString(PrefKeys.brandNameKey, this.brandName);
        editor.putString(PrefKeys.categoryKey, this.category);
        // The temporary icon file at tempUserIconPath is removed once the save is accepted; a
        // missing file is skipped.
        File file = new File(PrefKeys.tempUserIconPath);
        if (file.exists()) {
            file.delete();
        }
        // commit writes synchronously, so the new values are stored by the time parseData returns.
        editor.commit();
        return statusInfo;
    }
}
