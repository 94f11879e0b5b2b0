package com.bravilia.xinwowalletsalesman.activity.user;

import android.content.SharedPreferences;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model.StatusInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the save-profile reply and writes the edited profile into userPreferences.
 */
final class UserInfoSaveTask extends ResponseParser {
    final UserInfoEditActivity activity;
    final String nickname;
    final String sex;
    final String email;
    final String birthday;

    UserInfoSaveTask(UserInfoEditActivity activity, String str, String str2, String str3, String str4) {
        this.activity = activity;
        this.nickname = str;
        this.sex = str2;
        this.email = str3;
        this.birthday = str4;
    }

    @Override
    protected final Object parseData(String response) throws JSONException {
        StatusInfo statusInfo = new StatusInfo();
        // A malformed response throws here, before any preference is written.
        JSONObject json = new JSONObject(response);
        statusInfo.setTimestamp(JsonHelper.getLong(json, PrefKeys.lastModifyInfoKey));
        statusInfo.setCode(JsonHelper.getInt(json, PrefKeys.userStateKey));
        String url = JsonHelper.getString(json, "url");
        // A refused save leaves the stored profile and the cropped icon as they were.
        if (errorCode != 0) {
            return statusInfo;
        }
        SharedPreferences.Editor editor = this.activity.userPreferences.edit();
        editor.putString(PrefKeys.nameKey, this.nickname);
        // The portrait is the URL returned in the reply.
        editor.putString(PrefKeys.portraitKey, url);
        // sex, email and birthday are stored under shopNameKey, brandNameKey and categoryKey
        // respectively; sex, the 门店, also under shopAddressKey, where the form and talks read it.
        editor.putString(PrefKeys.shopNameKey, this.sex);
        editor.putString(PrefKeys.shopAddressKey, this.sex);
        editor.putString(PrefKeys.brandNameKey, this.email);
        editor.putString(PrefKeys.categoryKey, this.birthday);
        File file = new File(PrefKeys.tempUserIconPath);
        if (file.exists()) {
            file.delete();
        }
        // commit writes synchronously, after the temporary icon file has been removed.
        editor.commit();
        return statusInfo;
    }
}
