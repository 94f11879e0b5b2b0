/*
 * A dismiss listener for a PhotoAlbumActivity popup that sets the activity window's alpha back to
 * 1.0.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
   final PhotoAlbumActivity activity;

   PopupDismissListener(PhotoAlbumActivity activity) {
      this.activity = activity;
   }

   // restore the window's full opacity once the popup closes
   @Override
   public final void onDismiss() {
      WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
      lp.alpha = 1.0F;
      // Changing lp.alpha has no effect until the attributes are written back to the window.
      this.activity.getWindow().setAttributes(lp);
   }
}
