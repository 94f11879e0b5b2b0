/*
 * Runs the UI step of album loading when AlbumScanTask sends message 1. It dismisses the progress
 * dialog, turns the filled dirMap into the dirList groups and attaches a new GroupAdapter to the
 * activity's grid.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.os.Handler;
import android.os.Message;

final class AlbumLoadHandler extends Handler {
    final PhotolbumActivity activity;

    AlbumLoadHandler(PhotolbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                activity.progressDialog.dismiss();
                // dirList must be rebuilt before the adapter is created, because the adapter
                // receives it.
                activity.dirList = PhotolbumActivity.toAlbumGroups(activity.dirMap);
                activity.adapter = new GroupAdapter(activity, activity.dirList, activity.gridView);
                activity.gridView.setAdapter(activity.adapter);
            default:
                return;
        }
    }
}
