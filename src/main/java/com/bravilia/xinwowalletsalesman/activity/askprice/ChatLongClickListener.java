/*
 * Long-pressing a chat row opens a confirm dialog. Its OK button runs ChatDeleteConfirmListener
 * with that row's position, and its cancel button does nothing.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class ChatLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChatListActivity activity;

    ChatLongClickListener(ChatListActivity owner) {
        activity = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A new confirm listener is built per long press, so each dialog deletes exactly the row
        // that opened it.
        ChatDeleteConfirmListener confirmListener = new ChatDeleteConfirmListener(this, position);
        ChatDeleteCancelListener cancelListener = new ChatDeleteCancelListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
        builder.setMessage("\u5220\u9664\u8be5\u804a\u5929");
        builder.setTitle("\u5220\u9664");
        builder.setPositiveButton("\u786e\u5b9a", confirmListener);
        builder.setNegativeButton("\u53d6\u6d88", cancelListener);
        builder.create().show();
        // Returning true consumes the long press, so no regular item click fires after it.
        return true;
    }
}
