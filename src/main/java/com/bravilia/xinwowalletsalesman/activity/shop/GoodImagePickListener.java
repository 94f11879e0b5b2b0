/*
 * Handles the two choices of an image-source prompt for EditGoodImageView. The first starts the
 * camera with request code 1201 and writes into the app's storage folder under a name built from
 * view.captureTime. The second opens the photo picker with request code 1202, limited to the slots
 * left out of six. Both results come back to view.activity through startActivityForResult.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bravilia.xinwowalletsalesman.photopicker.utils.PhotoPickerIntent;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.listener.AvatarSourceListener;

import java.io.File;

final class GoodImagePickListener implements AvatarSourceListener {

    final EditGoodImageView view;

    GoodImagePickListener(EditGoodImageView view) {
        this.view = view;
    }

    @Override
    public final void onFirstOption() {
        // The camera output file needs external storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // This same value names the output file below, so view.captureTime identifies the
            // photo that this capture writes.
            view.captureTime = System.currentTimeMillis();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.getInstance().getBraviliaDir(), view.captureTime + ".jpg")));
            view.activity.startActivityForResult(intent, 1201);
            return;
        }
        // Without mounted external storage nothing is started and only a toast is shown; 0 equals
        // Toast.LENGTH_SHORT.
        SystemUtils.showToast(view.activity, "没有SD卡", 0);
    }

    @Override
    public final void onSecondOption() {
        PhotoPickerIntent intent = new PhotoPickerIntent(view.activity);
        // at most six images in total
        intent.setPhotoCount(6 - this.view.items.size());
        intent.enableCamera();
        view.activity.startActivityForResult(intent, 1202);
    }
}
