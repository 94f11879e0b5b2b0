/*
 * On click, drops the folder-picker popup just below the activity's bottom layout and dims the
 * whole window to 30% opacity.
 */
package com.bravilia.xinwowalletsalesman.activity.askprice;

import android.view.View;
import android.view.WindowManager;

import com.bravilia.xinwowalletsalesman.R;

final class AlbumPopupClickListener implements View.OnClickListener {
    final PhotoAlbumActivity activity;

    AlbumPopupClickListener(PhotoAlbumActivity owner) {
        activity = owner;
    }

    @Override
    public final void onClick(View view) {
        activity.dirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
        activity.dirPopupWindow.showAsDropDown(activity.bottomLayout, 0, 0);
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Nothing in this listener restores the alpha, so the window stays dimmed until other code
        // resets it.
        layoutParams.alpha = 0.3F;
        activity.getWindow().setAttributes(layoutParams);
    }
}
