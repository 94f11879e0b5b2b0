package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class StringParseCallback extends ResponseParser {
    final TalkActivity activity;

    StringParseCallback(TalkActivity activitys) {
        activity = activitys;
    }

    @Override
    protected final Object parseData(String s) {
        return s;
    }
}
