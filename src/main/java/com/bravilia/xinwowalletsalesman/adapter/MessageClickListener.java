package com.bravilia.xinwowalletsalesman.adapter;

import android.view.View;

import java.util.Map;

/**
 * Hands the clicked message map to the activity that owns the adapter.
 */
final class MessageClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final Map data;

    MessageClickListener(MessageAdapter paramMessageAdapter, Map paramMap) {
        this.adapter = paramMessageAdapter;
        this.data = paramMap;
    }

    public final void onClick(View paramView) {
        this.adapter.activity.handlePush(this.data);
    }
}
