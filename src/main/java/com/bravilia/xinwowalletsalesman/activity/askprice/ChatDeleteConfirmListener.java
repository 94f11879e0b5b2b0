/*
 * Positive-button handler of the delete-chat dialog. It reads the peer phone of the long-pressed
 * row, deletes that conversation, shows a toast, reloads the chat list and logs an analytics
 * event.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

import java.util.Map;

final class ChatDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ChatLongClickListener longClickListener;
    final int position;

    ChatDeleteConfirmListener(ChatLongClickListener longClickListener, int itemPosition) {
        this.longClickListener = longClickListener;
        position = itemPosition;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The position is fixed when the dialog is built, so it indexes dataList as it was at that
        // moment, and the row map must hold DEST_PHONE.
        String destPhone = (String) ((Map) longClickListener.activity.dataList.get(position)).get("DEST_PHONE");
        ChatListActivity.deleteTalk(longClickListener.activity, destPhone);
        SystemUtils.showToast(longClickListener.activity, "\u5220\u9664\u6210\u529f", 0);
        // Reloading after deleteTalk makes the visible list drop the removed conversation.
        longClickListener.activity.loadChatList();
        MobclickAgent.onEvent(longClickListener.activity, "\u804a\u5929\u5220\u9664");
    }
}
