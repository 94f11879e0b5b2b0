/*
 * Response parser for TalkActivity's address send. parseData returns the response body string as
 * is, without any JSON decoding.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class AddressSendParser extends ResponseParser {
    final TalkActivity activity;

    AddressSendParser(TalkActivity owner) {
        activity = owner;
    }

    @Override
    protected final Object parseData(String s) {
        return s;
    }
}
