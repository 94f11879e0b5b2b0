/*
 * Caches the four TextViews of one invitation row, attached as the row's tag by
 * InvitationAdapter.getView.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.widget.TextView;

/**
 * 邀请缓存ViewHolder
 */

final class InvitationViewHolder {

    final InvitationAdapter adapter;

    InvitationViewHolder(InvitationAdapter adapter) {
        this.adapter = adapter;
    }

    TextView phoneView;
    TextView moneyView;
    TextView stateView;
    TextView nameView;
}
