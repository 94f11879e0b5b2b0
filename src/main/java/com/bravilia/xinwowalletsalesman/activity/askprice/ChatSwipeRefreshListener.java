/*
 * A pull-down on the chat list sets firstLoad. After a one-second delay on the activity handler,
 * it runs RefreshDoneTask to reload the list and stop the spinner. Pulls from other directions are
 * ignored here.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import com.bravilia.xinwowalletsalesman.view.swiperefreshview.OnRefreshListener;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;

final class ChatSwipeRefreshListener implements OnRefreshListener {
    final ChatListActivity activity;

    ChatSwipeRefreshListener(ChatListActivity owner) {
        activity = owner;
    }

    @Override
    public final void onRefresh(RefreshDirection direction) {
        if (direction == RefreshDirection.TOP) {
            this.activity.firstLoad = true;
            activity.handler.postDelayed(new RefreshDoneTask(this), 1000L);
        }
    }
}
