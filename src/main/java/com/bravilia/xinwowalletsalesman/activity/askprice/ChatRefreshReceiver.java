/*
 * Listens for broadcasts for TalkActivity and reacts only to PrefKeys.talkAction. On a match it
 * logs the action, reloads the message list and then marks the messages as read.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.util.Logger;

final class ChatRefreshReceiver extends BroadcastReceiver {
    final TalkActivity activity;

    ChatRefreshReceiver(TalkActivity owner) {
        activity = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant means a broadcast with a null action is simply ignored
        // instead of throwing.
        if (PrefKeys.talkAction.equals(action)) {
            Logger.log("db", (new StringBuilder()).append("BroadcastReceiver action = ").append(action).toString());
            // The list is refreshed before the messages are marked read, which is the same step
            // MarkReadThread runs.
            activity.refreshList();
            TalkActivity.markMessagesRead(activity);
        }
    }
}
