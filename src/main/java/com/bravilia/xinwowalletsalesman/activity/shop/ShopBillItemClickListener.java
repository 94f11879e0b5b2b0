/*
 * Opens OrderDetailActivity for a tapped bill. It reads orderNumber from the ProductDetail at the
 * clicked position in ShopBillActivity.bills and passes it as the order_number extra through
 * startWithExtras.
 */
package com.bravilia.xinwowalletsalesman.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bravilia.xinwowalletsalesman.activity.order.OrderDetailActivity;
import com.bravilia.xinwowalletsalesman.model.ProductDetail;

final class ShopBillItemClickListener implements AdapterView.OnItemClickListener {
    final ShopBillActivity activity;

    ShopBillItemClickListener(ShopBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes bills directly, so it must be below bills.size().
        bundle.putString("order_number", ((ProductDetail) activity.bills.get(position)).orderNumber);
        // The activity starts the new screen, because this listener is not a Context itself.
        activity.startWithExtras(OrderDetailActivity.class, bundle);
    }
}
