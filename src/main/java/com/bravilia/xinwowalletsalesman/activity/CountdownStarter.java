/*
 * Waits for the first global layout of the countdown text view. It then unregisters itself and
 * starts a new AdCountDownTimer, so the countdown begins only once the view has been laid out.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

final class CountdownStarter implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainActivity activity;
    final TextView countText;
    final ImageView adImage;

    CountdownStarter(MainActivity activity, TextView countText, ImageView adImage) {
        this.activity = activity;
        this.countText = countText;
        this.adImage = adImage;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing the listener first keeps later layout passes from starting more timers.
        countText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        new AdCountDownTimer(activity, countText, adImage).start();
    }
}
