package com.bravilia.xinwowalletsalesman.activity.askprice;

final class MarkReadThread extends Thread {
    final TalkActivity activity;

    MarkReadThread(TalkActivity activitys) {
        activity = activitys;
    }

    @Override
    public final void run() {
        TalkActivity.markMessagesRead(activity);
    }
}
