/*
 * Handles the cancel button of a dialog. It only closes the dialog and never calls the listener it
 * holds.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.app.Dialog;
import android.view.View;

import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

final class CancelClickListener implements View.OnClickListener {
    final AvatarSourceListener listener;

    final Dialog dialog;

    CancelClickListener(AvatarSourceListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog can be null, because TipsDialog passes null when the activity was finishing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
