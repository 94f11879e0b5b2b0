/*
 * Two-option callback for TalkActivity: the first option calls the static sendAddress for the
 * activity, and the second option does nothing at all.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

final class SendAddressCallback implements AvatarSourceListener {
    final TalkActivity activity;

    SendAddressCallback(TalkActivity owner) {
        activity = owner;
    }

    @Override
    public final void onFirstOption() {
        TalkActivity.sendAddress(activity);
    }

    @Override
    public final void onSecondOption() {
    }
}
