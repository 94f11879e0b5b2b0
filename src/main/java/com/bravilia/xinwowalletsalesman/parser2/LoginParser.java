/*
 * Parses the login response into a SupplierInfo with optional app update details and sets the
 * static PrefKeys.sharedCount as a side effect.
 */
package com.bravilia.xinwowalletsalesman.parser2;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model2.SupplierInfo;
import com.bravilia.xinwowalletsalesman.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presence of apkDescriptionKey decides both the parse and the shared PrefKeys.sharedCount.
 * Null input changes neither. JSON errors are swallowed, and the SupplierInfo is still returned.
 */
public final class LoginParser extends ResponseParser {

    @Override
    protected final Object parseData(String value) {
        SupplierInfo supplier = new SupplierInfo();

        try {
            if (value != null) {
                JSONObject jsonObj = new JSONObject(value);

                if (jsonObj.has(PrefKeys.apkDescriptionKey)) {
                    // Set to 0 before the update fields are read, so it stays 0 even if a later
                    // read throws.
                    PrefKeys.sharedCount = 0;
                    supplier.setApkDescription(jsonObj.getString(PrefKeys.apkDescriptionKey));
                    // Once the description key is present, the other four update keys are
                    // required; a missing one stops the parse with the fields before it already
                    // set.
                    supplier.setForceUpdate(jsonObj.getInt(PrefKeys.isForceUpdateKey));
                    supplier.setUpdateVersion(jsonObj.getString(PrefKeys.updateVersionKey));
                    supplier.setApkUrl(jsonObj.getString(PrefKeys.apkUrlKey));
                    supplier.setUpdateShowVersion(jsonObj.getString(PrefKeys.updateShowVersionKey));
                } else {
                    // Without the description key, sharedCount becomes 5 and the SupplierInfo
                    // keeps its defaults.
                    PrefKeys.sharedCount = 5;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return supplier;
    }

}
