/*
 * Ignores the server response body and hands back, as the parsed result, the reply text given at
 * construction.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class CommentReplyStringCallback extends ResponseParser {
    final CommentReplyActivity activity;
    final String comment;

    CommentReplyStringCallback(CommentReplyActivity owner, String replyText) {
        activity = owner;
        comment = replyText;
    }

    @Override
    protected final Object parseData(String s) {
        return comment;
    }
}
