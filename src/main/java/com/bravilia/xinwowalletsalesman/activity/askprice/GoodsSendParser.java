/*
 * Response parser for TalkActivity's goods send. parseData returns the body string unchanged, so
 * callers receive raw text.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class GoodsSendParser extends ResponseParser {
    final TalkActivity activity;

    GoodsSendParser(TalkActivity owner) {
        activity = owner;
    }

    @Override
    protected final Object parseData(String s) {
        return s;
    }
}
