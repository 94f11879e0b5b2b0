/*
 * Handles the two choices of TalkActivity's image picker. The first launches the camera and has it
 * write the photo into the public DCIM folder; the second hands off to
 * TalkActivity.openPhotoAlbum.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bravilia.xinwowalletsalesman.util.ImageUtils;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

import java.io.File;

final class PhotoCaptureCallback implements AvatarSourceListener {
    final TalkActivity activity;

    PhotoCaptureCallback(TalkActivity owner) {
        activity = owner;
    }

    @Override
    public final void onFirstOption() {
        // Without mounted external storage there is nowhere to put the photo, so only a toast is
        // shown.
        if (Environment.getExternalStorageState().equals("mounted")) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The name is kept in the shared static ImageUtils.path, so each capture overwrites
            // it; a millisecond time of 123 gives DCIM/123.jpg.
            ImageUtils.path = (new StringBuilder()).append("").append(System.currentTimeMillis()).toString();
            intent.putExtra("output", Uri.fromFile(new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    (new StringBuilder()).append(ImageUtils.path).append(".jpg").toString())));
            // The camera result returns to TalkActivity under request code 1.
            activity.startActivityForResult(intent, 1);
        } else {
            SystemUtils.showToast(activity, "\u6ca1\u6709SD\u5361", 0);
        }
    }

    @Override
    public final void onSecondOption() {
        TalkActivity.openPhotoAlbum(activity);
    }
}
