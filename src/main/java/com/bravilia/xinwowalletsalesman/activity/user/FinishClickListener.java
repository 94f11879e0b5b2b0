/*
 * Click handler that closes the PromoteActivity it was built with, whatever view was tapped.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final PromoteActivity activity;

    FinishClickListener(PromoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View sender) {
        this.activity.finish();
    }
}
