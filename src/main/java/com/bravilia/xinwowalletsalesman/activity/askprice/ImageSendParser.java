/*
 * Response parser for TalkActivity's image send. parseData returns the body string unchanged, so
 * no JSON decoding happens.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class ImageSendParser extends ResponseParser {
    final TalkActivity activity;

    ImageSendParser(TalkActivity owner) {
        activity = owner;
    }

    @Override
    protected final Object parseData(String s) {
        return s;
    }
}
