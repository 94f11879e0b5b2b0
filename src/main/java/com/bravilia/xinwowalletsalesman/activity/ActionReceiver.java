/*
 * Turns broadcast actions into messages on the main activity's handler. A notice broadcast may
 * clear the "parity_un_read" preference, and sends message 1 when its sub_type is 1. The reject,
 * new-order-finish, operation and award actions each send message 2. The actions are compared
 * against the PrefKeys constants, and any other action is only logged.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.util.Logger;

final class ActionReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ActionReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.log("MyLog", "intent.getAction() = " + intent.getAction());
        if (PrefKeys.noticeAction.equals(intent.getAction())) {
            // The unread flag is cleared only while the activity is resumed and tab index 1 is
            // showing; otherwise the flag stays as it was.
            if (activity.isResumed && MainActivity.tabs.getCurrentTab() == 1) {
                SharedPreferences.Editor editor = activity.userPreferences.edit();
                editor.putBoolean("parity_un_read", false);
                editor.commit();
            }
            // A notice without a sub_type extra reads as 0 and sends no message.
            int subType = intent.getIntExtra("sub_type", 0);
            if (subType == 1) {
                activity.messageHandler.sendEmptyMessage(1);
            }
        } else if (PrefKeys.rejectAction.equals(intent.getAction())
                || PrefKeys.newOrderFinishAction.equals(intent.getAction())
                || PrefKeys.operationAction.equals(intent.getAction())
                || PrefKeys.awardAction.equals(intent.getAction())) {
            // All four actions share message 2, which MessageHandler treats as a refresh of the
            // unread dot and the current tab.
            activity.messageHandler.sendEmptyMessage(2);
        }
    }
}
