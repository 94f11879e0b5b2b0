/*
 * Response parser for TalkActivity's text send. parseData returns the body string unchanged, so no
 * decoding happens.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class TextSendParser extends ResponseParser {
    final TalkActivity activity;

    TextSendParser(TalkActivity owner) {
        activity = owner;
    }

    @Override
    protected final Object parseData(String s) {
        return s;
    }
}
