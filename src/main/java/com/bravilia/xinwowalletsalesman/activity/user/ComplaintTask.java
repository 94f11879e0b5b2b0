/*
 * Response parser for ComplaintActivity that extracts nothing: parseData returns null for every
 * response body, empty or not.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class ComplaintTask extends ResponseParser {
    final ComplaintActivity activity;

    ComplaintTask(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object parseData(String response) {
        return null;
    }
}
