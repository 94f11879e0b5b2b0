package com.bravilia.xinwowalletsalesman.util;

import android.app.Dialog;
import android.view.View;

import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

/**
 * Calls onFirstOption first, then dismisses the dialog if it exists and is showing. Either of them may
 * be null.
 */
final class OkClickListener implements View.OnClickListener {
    final AvatarSourceListener listener;

    final Dialog dialog;

    OkClickListener(AvatarSourceListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // 默认点击之后消失对话框
        if (listener != null) {
            listener.onFirstOption();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
