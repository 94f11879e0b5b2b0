/*
 * Extracts the "pin_code" value of a response into a Content object. A null value returns an empty
 * Content, while malformed JSON throws JSONException to the caller instead of being caught here.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import com.bravilia.xinwowalletsalesman.model.JsonHelper;
import com.bravilia.xinwowalletsalesman.model2.Content;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class PinCodeParser extends ResponseParser {

    @Override
    protected final Object parseData(String value) throws JSONException {
        Content content = new Content();

        if (value != null) {
            JSONObject jsonObj = new JSONObject(value);

            content.setContent(JsonHelper.getString(jsonObj, "pin_code"));
        }

        return content;
    }
}
