package com.bravilia.xinwowalletsalesman.activity.user;

import android.view.View;

final class PromoteClickListener implements View.OnClickListener {
    final PromoteActivity activity;
    final String url;

    PromoteClickListener(PromoteActivity activity, String str) {
        this.activity = activity;
        this.url = str;
    }

    @Override
    public final void onClick(View sender) {
        // Hands the URL captured at construction to the activity on every click.
        PromoteActivity.dialPhone(this.activity, this.url);
    }
}
