/*
 * Counts down seven seconds for the ad overlay and shows the seconds left on each tick. When it
 * finishes, it hides the ad view and cancels a showing ad dialog, the same teardown the close
 * button does.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

final class AdCountDownTimer extends CountDownTimer {

    final MainActivity activity;
    private TextView countText;
    private ImageView adImage;

    public AdCountDownTimer(MainActivity activity, TextView countText, ImageView adImage) {
        // 7000 ms in total with a tick every 1000 ms.
        super(7000, 1000);
        this.activity = activity;
        this.countText = countText;
        this.adImage = adImage;
    }

    @Override
    public final void onFinish() {
        MainActivity.hideAdView(adImage);
        if (activity.adDialog != null && activity.adDialog.isShowing()) {
            activity.adDialog.cancel();
            MainActivity.dismissAdDialog(activity);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // With no count view the ticks do nothing, but onFinish still closes the ad.
        if (countText != null) {
            // Shows the seconds left, rounded up: 6999 ms left gives 7, 1 ms gives 1.
            countText.setText("剩余" + ((millisUntilFinished + 999) / 1000) + "秒");
        }
    }
}
