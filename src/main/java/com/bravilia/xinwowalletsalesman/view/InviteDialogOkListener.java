/*
 * Closes the alert through the DialogInterface passed to onClick, whichever button triggered it.
 */
package com.bravilia.xinwowalletsalesman.view;

import android.content.DialogInterface;

/**
 * 邀请短信已发送提示框的确认按钮：关闭对话框。
 */
final class InviteDialogOkListener implements DialogInterface.OnClickListener {
    final DownLoadCHeadView view;

    InviteDialogOkListener(DownLoadCHeadView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
