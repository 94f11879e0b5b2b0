/*
 * Queries the device's JPEG and PNG images, oldest modification first. It collects each image's
 * file path in the activity's dirMap under the name of the folder that holds it. When the cursor
 * is used up it closes it and sends message 1 to the activity's handler.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class AlbumScanTask
        implements Runnable {
    final PhotolbumActivity activity;

    AlbumScanTask(PhotolbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Because the sort is ascending by date_modified, each folder's list keeps that same
        // order.
        Cursor cursor = activity.getContentResolver().query(uri, null, "mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png"}, "date_modified");
        // Group image paths by the name of their parent folder
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            String dirName = (new File(path)).getParentFile().getName();
            // Only the last path segment is the key, so same-named folders in different places
            // share one entry; for example /a/DCIM/x.jpg and /b/DCIM/y.jpg both land under "DCIM".
            if (!activity.dirMap.containsKey(dirName)) {
                List list = new ArrayList();
                list.add(path);
                activity.dirMap.put(dirName, list);
                continue;
            }
            ((List) activity.dirMap.get(dirName)).add(path);
        }
        cursor.close();
        activity.handler.sendEmptyMessage(1);
    }
}
