/*
 * Gatekeeper for photo taps in the picker: returns whether the tap may change the selection,
 * enforcing maxCount and updating the done-button count.
 */
package com.bravilia.xinwowalletsalesman.photopicker;

import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.photopicker.entity.PhotoItem;
import com.bravilia.xinwowalletsalesman.photopicker.listener.ImageSelectListener;

import java.util.List;

final class SelectionCallback implements ImageSelectListener {
    final PhotoPickerActivity activity;

    SelectionCallback(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPhotoSelect(PhotoItem photo, boolean selectImageStatus, int currentSelectedCount) {
        boolean canSelect = true;

        // A tap on a selected photo deselects it, so the count drops by one; otherwise it rises,
        // e.g. 3 selected plus a new photo gives 4.
        int totalCount = currentSelectedCount + (selectImageStatus ? -1 : 1);
        // Single-select always allows the tap; choosing a different photo first empties the
        // selected list and refreshes the grid.
        if (activity.maxCount <= 1) {
            // 单选时先清除已选的图片
            List<PhotoItem> photos = activity.pickerFragment.getPhotoAdapter().getSelectedPhotos();
            if (!photos.contains(photo)) {
                photos.clear();
                activity.pickerFragment.getPhotoAdapter().refresh();
            }
        } else if (totalCount > activity.maxCount) {
            Toast.makeText(activity, activity.getString(R.string.over_max_count_tips, activity.maxCount),
                    Toast.LENGTH_LONG).show();
            canSelect = false;
        } else {
            activity.rightButton.setText(activity.getString(R.string.done_with_count, totalCount, activity.maxCount));
        }
        return canSelect;
    }
}
