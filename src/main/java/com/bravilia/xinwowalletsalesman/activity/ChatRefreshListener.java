/*
 * Handles pull-to-refresh for one ParityChatTabFragment. A top pull marks the fragment for reload
 * and reloads read state, then fetches chats. A bottom pull fetches more only while needsReload is
 * set; otherwise it just stops the refresh indicator. In both directions, an empty category
 * preference calls loadChatList, and any other value calls loadChats, with true for top and false
 * for bottom.
 */
package com.bravilia.xinwowalletsalesman.activity;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.OnRefreshListener;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;

final class ChatRefreshListener implements OnRefreshListener {
    final ParityChatTabFragment fragment;

	 ChatRefreshListener(ParityChatTabFragment fragment) {
        this.fragment = fragment;
	}

    @Override
    public final void onRefresh(RefreshDirection direction) {
        if (direction == RefreshDirection.TOP) {
            ParityChatTabFragment.markNeedsReload(fragment);
            fragment.loadReadState();
            // The category is read from the activity's userPreferences on each pull, so a category
            // saved elsewhere takes effect on the next refresh.
            if ("".equals(((BaseActivity) fragment.activity).userPreferences.getString(
                    PrefKeys.categoryKey, ""))) {
                fragment.loadChatList();
            } else {
                ParityChatTabFragment.loadChats(fragment, true);
            }
        } else if (direction == RefreshDirection.BOTTOM) {
            if (fragment.needsReload) {
                if ("".equals(((BaseActivity) fragment.activity).userPreferences.getString(
                        PrefKeys.categoryKey, ""))) {
                    fragment.loadChatList();
                } else {
                    ParityChatTabFragment.loadChats(fragment, false);
                }
            } else {
                // No request is made on this path, so the indicator is switched off here directly.
                fragment.refreshLayout.setRefreshing(false);
            }
        }
    }
}
