/*
 * Click listener for one message row: it keeps the adapter and position it was built with and
 * calls the adapter's activity's openTab with that position.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.view.View;

final class MessageItemClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final int position;

    MessageItemClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.openTab(position);
    }
}
