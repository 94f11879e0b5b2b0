/*
 * Parser for ParityInfoListActivity requests whose body is not needed: any response string parses
 * to null.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class ParityNullResultCallback extends ResponseParser {
    final ParityInfoListActivity activity;

    ParityNullResultCallback(ParityInfoListActivity owner) {
        activity = owner;
    }

    @Override
    protected final Object parseData(String s) {
        return null;
    }
}
