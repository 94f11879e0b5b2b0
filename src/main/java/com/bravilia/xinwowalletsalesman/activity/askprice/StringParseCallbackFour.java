package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class StringParseCallbackFour extends ResponseParser {
    final TalkActivity activity;

    StringParseCallbackFour(TalkActivity activitys) {
        activity = activitys;
    }

    @Override
    protected final Object parseData(String s) {
        return s;
    }
}
