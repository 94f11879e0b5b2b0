/*
 * Click listener that closes its Myshop activity by calling finish.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.view.View;

final class MyshopBackListener implements View.OnClickListener {
    final Myshop activity;

    MyshopBackListener(Myshop activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
