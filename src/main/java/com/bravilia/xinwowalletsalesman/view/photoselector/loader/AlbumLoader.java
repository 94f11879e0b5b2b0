/*
 * Loads the file paths of jpeg and png images from the shared image store, newest first, either
 * all of them or those of one bucket. Each call starts its own thread to run the query, then posts
 * the finished list to the main thread, where the listener runs. The only shared state is the
 * context and the main-thread handler.
 */
package com.bravilia.xinwowalletsalesman.view.photoselector.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.bravilia.xinwowalletsalesman.view.photoselector.model.PhotoItem;
import com.bravilia.xinwowalletsalesman.view.photoselector.ui.OnPhotosLoadedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库读图片（jpeg、png），按添加时间从新到旧。查询在后台线程，结果在主线程回调。
 */
public class AlbumLoader {
    private Context context;
    /**
     * Bound to the main looper, so onPhotosLoaded always runs on the UI thread, whichever thread
     * ran the query.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AlbumLoader(Context context) {
        this.context = context;
    }

    public void loadAll(OnPhotosLoadedListener listener) {
        load(null, listener);
    }

    /**
     * 只读相册（文件夹）名为 bucket 的图片。
     */
    public void loadAlbum(String bucket, OnPhotosLoadedListener listener) {
        // A null bucket becomes "", so this always filters by bucket name. Only loadAll queries
        // without a bucket filter.
        load(bucket == null ? "" : bucket, listener);
    }

    private void load(final String bucket, final OnPhotosLoadedListener listener) {
        // Each call gets a new thread, so two calls may deliver their lists in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhotoItem> photos = query(bucket);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPhotosLoaded(photos);
                    }
                });
            }
        }).start();
    }

    private List<PhotoItem> query(String bucket) {
        List<PhotoItem> photos = new ArrayList<PhotoItem>();
        String selection = "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?)";
        String[] args = new String[]{"image/jpeg", "image/png"};
        // A null bucket means no bucket filter. Otherwise the bucket name fills the third
        // placeholder.
        if (bucket != null) {
            selection = selection + " and " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
            args = new String[]{"image/jpeg", "image/png", bucket};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, selection, args,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows without a path are skipped, and each item starts unchecked.
                    if (path != null) {
                        photos.add(new PhotoItem(path, false));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photos;
    }
}
