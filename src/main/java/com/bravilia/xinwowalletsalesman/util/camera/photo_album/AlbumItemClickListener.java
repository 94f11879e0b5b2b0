/*
 * Opens the image list for a tapped album. The grid position picks an AlbumGroup from the
 * activity's dirList, and that group's name is the key into dirMap. The matching path list goes to
 * ShowImageActivity as the "data" extra, with request code 50.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

final class AlbumItemClickListener
        implements AdapterView.OnItemClickListener {
    final PhotolbumActivity activity;

    AlbumItemClickListener(PhotolbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        List list = (List) activity.dirMap.get(((AlbumGroup) activity.dirList.get(position)).getName());
        Intent intent = new Intent(activity, ShowImageActivity.class);
        // The cast needs each dirMap value to be an ArrayList, and AlbumScanTask stores ArrayList
        // instances.
        intent.putStringArrayListExtra("data", (ArrayList) list);
        activity.startActivityForResult(intent, 50);
    }
}
