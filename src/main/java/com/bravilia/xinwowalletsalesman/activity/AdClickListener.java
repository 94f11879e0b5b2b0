/*
 * Handles clicks on the ad overlay. Both the close button and the ad image hide the ad view and
 * cancel the ad dialog if it is showing. Only the image click then opens the ad through
 * MainActivity.openAd.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.view.View;
import android.widget.ImageView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model2.CustomerInfo;

final class AdClickListener implements View.OnClickListener {

    final MainActivity activity;
    final ImageView adImage;
    final CustomerInfo ad;

    AdClickListener(MainActivity activity, ImageView adImage, CustomerInfo ad) {
        this.activity = activity;
        this.adImage = adImage;
        this.ad = ad;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Click ids other than these two are ignored.
        if (R.id.btn_close == id) {
            MainActivity.hideAdView(adImage);
            if (activity.adDialog != null && activity.adDialog.isShowing()) {
                activity.adDialog.cancel();
                MainActivity.dismissAdDialog(activity);
            }
        } else if (R.id.iv_ad_img == id) {
            if (activity.adDialog != null && activity.adDialog.isShowing()) {
                activity.adDialog.cancel();
                MainActivity.dismissAdDialog(activity);
            }
            MainActivity.hideAdView(adImage);

            // The dialog and view are torn down before the ad opens, so no overlay is left behind
            // it.
            MainActivity.openAd(activity, ad);
        }
    }

}
