package com.bravilia.xinwowalletsalesman.activity.askprice;

final class ChatRefreshThread extends Thread {
    final TalkActivity activity;

    ChatRefreshThread(TalkActivity activitys) {
        activity = activitys;
    }

    @Override
    public final void run() {
        TalkActivity.markMessagesRead(activity);
    }
}
