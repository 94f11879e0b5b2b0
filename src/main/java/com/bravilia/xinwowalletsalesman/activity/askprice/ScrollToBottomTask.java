/*
 * Selects the last entry of messages in the talk list, so the newest message comes into view.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

final class ScrollToBottomTask implements Runnable {
    final TalkActivity activity;

    ScrollToBottomTask(TalkActivity owner) {
        activity = owner;
    }

    @Override
    public final void run() {
        activity.talkListView.setSelection(activity.messages.size() - 1);
    }
}
