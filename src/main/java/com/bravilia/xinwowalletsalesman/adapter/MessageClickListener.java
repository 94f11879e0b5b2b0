/*
 * Tap handler for one message row; it passes the row's Map to the adapter's MessageActivity
 * through handlePush.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.view.View;

import java.util.Map;

final class MessageClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final Map data;

    MessageClickListener(MessageAdapter adapter, Map data) {
        this.adapter = adapter;
        this.data = data;
    }

    public final void onClick(View view) {
        this.adapter.activity.handlePush(this.data);
    }
}
