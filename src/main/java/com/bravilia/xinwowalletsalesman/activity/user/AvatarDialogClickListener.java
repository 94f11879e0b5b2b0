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
        // The dialog closes on every click. The first-time step runs only while isFirstSetIcon is
        // set.
        this.dialog.dismiss();
        if (this.activity.isFirstSetIcon) {
            UserInfoEditActivity.access$2900(this.activity);
            SharedPreferences.Editor editor = this.activity.appPreferences.edit();
            // Clearing "isFristSetUserIcon" keeps the first-time step from running again.
            editor.putBoolean("isFristSetUserIcon", false);
            editor.commit();
            UserInfoEditActivity.access$2700(this.activity, this.activity);
        }
    }
}
