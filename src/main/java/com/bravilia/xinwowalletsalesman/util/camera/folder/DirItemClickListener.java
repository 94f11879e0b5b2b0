/*
 * Forwards a tap on a row of the folder popup to the popup's folder-selection listener, passing
 * the DirectoryInfo at the tapped position in the popup's items; if no listener is set, the tap
 * does nothing.
 */
package com.bravilia.xinwowalletsalesman.util.camera.folder;

import android.view.View;
import android.widget.AdapterView;

/**
 * 	popup window中每个item的点击事件监听
 */
final class DirItemClickListener implements AdapterView.OnItemClickListener {

    final DirListPopup owner;

    // ======================================================= init

    DirItemClickListener(final DirListPopup owner) {
        this.owner = owner;
    }

    /**
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        // The listener is read at click time, so one set after initListener still receives taps.
        if (null != owner.listener) {
            owner.listener.onDirSelected(
                    (DirectoryInfo) owner.items.get(position));
        }
    }

}//end of class
