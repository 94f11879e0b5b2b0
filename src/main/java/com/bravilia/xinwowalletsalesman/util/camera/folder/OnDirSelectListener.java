/*
 * Callback that receives the DirectoryInfo picked in the folder popup.
 */
package com.bravilia.xinwowalletsalesman.util.camera.folder;

/**
 * 	选中pop中某一相册监听
 */
public interface OnDirSelectListener {
    void onDirSelected(DirectoryInfo dir);
}
