/*
 * Runs UI work for PhotoAlbumActivity according to each message's what code. It either updates the
 * done label with the selected count over maxNumber, or dismisses the progress dialog and shows
 * the album images and folder popup, or shows the selection-limit toast. Other codes pass only to
 * super.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.os.Handler;
import android.os.Message;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.util.camera.folder.PhotoGridAdapter;

final class PhotoAlbumHandler extends Handler {
   final PhotoAlbumActivity activity;

   PhotoAlbumHandler(PhotoAlbumActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 256:
         // Reads the shared selectedPaths at message time. For example, 3 selected with a maximum
         // of 6 shows 3/6 after the prefix.
         this.activity.doneText.setText("完成" + PhotoGridAdapter.selectedPaths.size() + "/" + PhotoAlbumActivity.maxNumber);
         break;
      case 272:
         this.activity.progressDialog.dismiss();
         PhotoAlbumActivity.showAlbumImages(this.activity);
         PhotoAlbumActivity.initDirPopupWindow(this.activity);
         break;
      case 273:
         SystemUtils.showToast(this.activity, "已达到图片选择上限", 0);
      }

      super.handleMessage(msg);
   }
}
