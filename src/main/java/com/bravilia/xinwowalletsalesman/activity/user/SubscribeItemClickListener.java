/*
 * Forwards a tap on an appointment row to the adapter's AdapterView listener. It passes a null
 * parent and uses the bound position as both position and id. Nothing happens when no listener is
 * set.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.view.View;

final class SubscribeItemClickListener implements View.OnClickListener {
    final SubscribeListAdapter adapter;
    final int position;

    SubscribeItemClickListener(SubscribeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(null, v, this.position, this.position);
        }
    }
}
