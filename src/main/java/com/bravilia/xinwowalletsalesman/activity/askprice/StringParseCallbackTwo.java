package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class StringParseCallbackTwo extends ResponseParser {
    final TalkActivity activity;

    StringParseCallbackTwo(TalkActivity activitys) {
        activity = activitys;
    }

    @Override
    protected final Object parseData(String s) {
        return s;
    }
}
