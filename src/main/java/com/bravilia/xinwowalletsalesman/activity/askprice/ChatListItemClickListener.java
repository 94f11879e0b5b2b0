/*
 * Forwards a tap on a chat list row to ChatListActivity.openTalk, passing the row's map taken from
 * the owning activity's dataList at the tapped position.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ChatListItemClickListener implements AdapterView.OnItemClickListener {
    final ChatListActivity listActivity;

    ChatListItemClickListener(ChatListActivity owner) {
        this.listActivity = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view,
                                  int position, long id) {
        // The tapped position is used directly as the index into dataList.
        ChatListActivity.openTalk(this.listActivity,
                (Map) this.listActivity.dataList.get(position));
    }
}
