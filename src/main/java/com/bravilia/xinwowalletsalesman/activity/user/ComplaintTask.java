package com.bravilia.xinwowalletsalesman.activity.user;

import com.bravilia.xinwowalletsalesman.network.ResponseParser;

/**
 * Response parser for ComplaintActivity; it returns null whatever the response is.
 */
final class ComplaintTask extends ResponseParser {
    final ComplaintActivity activity;

    ComplaintTask(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object parseResponse(String response) {
        return null;
    }
}
