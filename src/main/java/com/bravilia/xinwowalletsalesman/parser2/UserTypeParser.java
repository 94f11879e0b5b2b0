/*
 * Copies the "type" and "user_id" strings of a response into a UserProfile. A null value returns
 * an empty profile, and malformed JSON throws JSONException to the caller.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.UserProfile;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserTypeParser extends ResponseParser {

    @Override
    protected final Object parseData(String value) throws JSONException {
        UserProfile userProfile = new UserProfile();

        if (value != null) {
            JSONObject jsonObj = new JSONObject(value);

            userProfile.setType(JsonHelper.getString(jsonObj, "type"));
            userProfile.setUserId(JsonHelper.getString(jsonObj, "user_id"));
        }

        return userProfile;
    }
}
