/*
 * Walks every PNG or JPEG row in the media store, ordered by modification date, and builds one
 * DirectoryInfo per distinct parent folder. Each entry holds the folder path, the first image seen
 * as its cover and an image count. Results go straight into the activity's shared fields
 * scannedDirs, dirList, imageCount, maxImageCount and albumDir. When the cursor runs out, it
 * closes the cursor, calls releaseScannedDirs and posts message 272 to the activity handler.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.bravilia.xinwowalletsalesman.util.camera.folder.DirectoryInfo;

import java.io.File;

// Scans the media store for PNG/JPEG images and collects their folders.
final class AlbumScanTask implements Runnable {
    final PhotoAlbumActivity activity;

    AlbumScanTask(PhotoAlbumActivity owner) {
        activity = owner;
    }

    @Override
    public final void run() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = activity.getContentResolver().query(uri, null, "mime_type=? or mime_type=?",
                new String[]{"image/png", "image/jpeg"}, "date_modified");
        Log.e("TAG", (new StringBuilder()).append(cursor.getCount()).append("").toString());
        do {
            if (!cursor.moveToNext()) {
                cursor.close();
                PhotoAlbumActivity.releaseScannedDirs(activity);
                activity.handler.sendEmptyMessage(272);
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            Log.e("TAG", path);
            File parentFile = (new File(path)).getParentFile();
            if (parentFile == null)
                continue;
            String dirPath = parentFile.getAbsolutePath();
            // scannedDirs removes duplicate folders, so a folder with 40 image rows still yields
            // one entry.
            if (activity.scannedDirs.contains(dirPath))
                continue;
            activity.scannedDirs.add(dirPath);
            DirectoryInfo directoryInfo = new DirectoryInfo();
            directoryInfo.setPath(dirPath);
            directoryInfo.setCover(path);
            // The count comes from listing the folder through ImageFileFilter, not from the media
            // store rows, so it can differ from how many rows point at this folder.
            int count = parentFile.list(new ImageFileFilter()).length;
            activity.imageCount = activity.imageCount + count;
            directoryInfo.setCount(count);
            activity.dirList.add(directoryInfo);
            // Tracks the fullest folder. With counts 5, 12 and 7, albumDir ends at the 12-image
            // folder, because only a strictly larger count replaces it.
            if (count <= activity.maxImageCount)
                continue;
            activity.maxImageCount = count;
            activity.albumDir = parentFile;
        } while (true);
    }
}
