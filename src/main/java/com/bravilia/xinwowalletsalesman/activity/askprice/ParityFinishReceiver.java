/*
 * Finishes ParityInfoListActivity on a PrefKeys.closeAction broadcast and ignores any other
 * action. FinishReceiver does the same for EnquiryListSubActivity, so one close broadcast can end
 * both screens.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;

final class ParityFinishReceiver extends BroadcastReceiver {
    final ParityInfoListActivity activity;

    ParityFinishReceiver(ParityInfoListActivity owner) {
        activity = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (PrefKeys.closeAction.equals(intent.getAction()))
            activity.finish();
    }
}
