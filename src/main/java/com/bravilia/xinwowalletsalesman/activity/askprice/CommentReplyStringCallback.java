package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class CommentReplyStringCallback extends ResponseParser {
    final CommentReplyActivity activity;
    final String value;

    CommentReplyStringCallback(CommentReplyActivity activitys, String s) {
        activity = activitys;
        value = s;
    }

    @Override
    protected final Object parseData(String s) {
        return value;
    }
}
