package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class StringParseCallbackThree extends ResponseParser {
    final TalkActivity activity;

    StringParseCallbackThree(TalkActivity activitys) {
        activity = activitys;
    }

    @Override
    protected final Object parseData(String s) {
        return s;
    }
}
