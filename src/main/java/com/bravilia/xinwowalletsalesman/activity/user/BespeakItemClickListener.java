/*
 * Turns a tap on an appointment row into a new order: the tapped BespeakInfo goes to
 * CreateOrderActivity and the appointment list closes.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bravilia.xinwowalletsalesman.activity.order.CreateOrderActivity;
import com.bravilia.xinwowalletsalesman.model.BespeakInfo;

final class BespeakItemClickListener implements AdapterView.OnItemClickListener {
    final UserBespeakActivity activity;

    BespeakItemClickListener(UserBespeakActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of items, or null entries, do nothing.
        if (this.activity.items.size() > position) {
            BespeakInfo bespeak = (BespeakInfo) this.activity.items.get(position);
            if (bespeak != null) {
                Intent intent = new Intent(this.activity, CreateOrderActivity.class);
                // The whole BespeakInfo travels under "phone_num", with pay_type fixed at 3.
                intent.putExtra("phone_num", bespeak);
                intent.putExtra("pay_type", 3);
                this.activity.startActivity(intent);
                // finish removes this screen, so pressing back from the order does not return to
                // the list.
                this.activity.finish();
            }
        }
    }
}
