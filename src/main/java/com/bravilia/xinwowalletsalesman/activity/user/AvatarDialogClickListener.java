/*
 * Handles the tap on the avatar prompt dialog: every tap closes the dialog, and only the first one
 * also clears the first-time flag in memory and in preferences and then opens the photo chooser.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class AvatarDialogClickListener implements View.OnClickListener {
    final UserInfoEditActivity activity;
    final Dialog dialog;

    AvatarDialogClickListener(UserInfoEditActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.activity.isFirstSetIcon) {
            this.activity.isFirstSetIcon = false;
            // commit writes the cleared flag synchronously before the chooser opens, so after the
            // first tap any later tap only dismisses the dialog.
            SharedPreferences.Editor editor = this.activity.braviliaPreferences.edit();
            editor.putBoolean("isFristSetUserIcon", false);
            editor.commit();
            this.activity.showPhotoChooser(this.activity);
        }
    }
}
