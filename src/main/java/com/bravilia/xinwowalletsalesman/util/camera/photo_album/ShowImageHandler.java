/*
 * Applies UI updates for ShowImageActivity when messages arrive. Message 256 rewrites the right
 * button's label with the number of selected images over maxCount. Message 273 shows a toast.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.os.Handler;
import android.os.Message;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;

final class ShowImageHandler extends Handler {
    final ShowImageActivity activity;

    ShowImageHandler(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 256:
                // For example, 3 selected images with maxCount 9 append "3/9" to the fixed prefix.
                activity.rightButton.setText("\u5B8C\u6210" + ShowImageActivity.selectedImages.size() + "/" + ShowImageActivity.maxCount);
                break;
            case 273:
                SystemUtils.showToast(activity, "\u5DF2\u8FBE\u5230\u56FE\u7247\u9009\u62E9\u4E0A\u9650", 0);
                break;
        }
    }
}
