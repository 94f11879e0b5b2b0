/*
 * Thread whose run calls the static TalkActivity.markMessagesRead for the given activity, away
 * from the thread that starts it.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

final class MarkReadThread extends Thread {
    final TalkActivity activity;

    MarkReadThread(TalkActivity owner) {
        activity = owner;
    }

    @Override
    public final void run() {
        TalkActivity.markMessagesRead(activity);
    }
}
