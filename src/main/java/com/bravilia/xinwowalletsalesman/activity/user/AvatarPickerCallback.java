/*
 * Starts one of two avatar sources for UserInfoEditActivity. The first option launches the system
 * camera and has it write to a new file. The second opens the in-app photo picker limited to one
 * photo. Results come back to the activity under request code 1010 for the camera and 1011 for the
 * picker.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bravilia.xinwowalletsalesman.photopicker.utils.PhotoPickerIntent;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

import java.io.File;

final class AvatarPickerCallback implements AvatarSourceListener {
    final UserInfoEditActivity activity;
    final Activity context;

    AvatarPickerCallback(UserInfoEditActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onFirstOption() {
        // The camera is launched only when external storage is mounted. Otherwise a no-SD-card
        // toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The path is stored on the activity before launch, so the activity holds the target
            // file when the camera returns. Naming by millisecond time, e.g. <dir>/123456789.jpg,
            // gives each shot its own file unless two start in the same millisecond.
            this.activity.photoPath = new StringBuilder(String.valueOf(StoragePaths.getInstance().getBraviliaDir())).append(File.separator).append(System.currentTimeMillis()).append(".jpg").toString();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.activity.photoPath)));
            this.activity.startActivityForResult(intent, 1010);
            return;
        }
        SystemUtils.showToast(this.context, "没有SD卡", 0);
    }

    @Override
    public final void onSecondOption() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this.context);
        // Only one photo may be chosen, and the picker's camera is enabled.
        intent.setPhotoCount(1);
        intent.enableCamera();
        this.activity.startActivityForResult(intent, 1011);
    }
}
