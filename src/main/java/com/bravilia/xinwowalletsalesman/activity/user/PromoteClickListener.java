package com.bravilia.xinwowalletsalesman.activity.user;

import android.view.View;

final class PromoteClickListener implements View.OnClickListener {
    final PromoteActivity activity;
    final String phone;

    PromoteClickListener(PromoteActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onClick(View sender) {
        // Hands the phone number captured at construction to the activity on every click.
        PromoteActivity.dialPhone(this.activity, this.phone);
    }
}
