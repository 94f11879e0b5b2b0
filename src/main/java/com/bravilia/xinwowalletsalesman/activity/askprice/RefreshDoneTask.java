/*
 * Run by ChatSwipeRefreshListener after its delay: it reloads the chat list and then stops the
 * refresh spinner.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

final class RefreshDoneTask implements Runnable {
    final ChatSwipeRefreshListener listener;

    RefreshDoneTask(ChatSwipeRefreshListener owner) {
        listener = owner;
    }

    @Override
    public final void run() {
        listener.activity.loadChatList();
        listener.activity.refreshLayout.setRefreshing(false);
    }
}
