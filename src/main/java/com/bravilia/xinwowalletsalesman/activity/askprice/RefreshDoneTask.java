package com.bravilia.xinwowalletsalesman.activity.askprice;

final class RefreshDoneTask implements Runnable {
    final ChatSwipeRefreshListener listener;

    RefreshDoneTask(ChatSwipeRefreshListener listener1) {
        listener = listener1;
    }

    @Override
    public final void run() {
        listener.activity.loadChatList();
        listener.activity.refreshLayout.setRefreshing(false);
    }
}
