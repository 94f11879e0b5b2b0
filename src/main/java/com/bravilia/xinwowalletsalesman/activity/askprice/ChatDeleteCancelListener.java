/*
 * Negative-button handler for the delete-chat dialog. It does nothing, so the dialog just closes
 * without deleting.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.DialogInterface;

final class ChatDeleteCancelListener implements DialogInterface.OnClickListener {
    final ChatLongClickListener listener;

    ChatDeleteCancelListener(ChatLongClickListener owner) {
        listener = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
