/*
 * Sends a tap on a row to the activity's order detail, using the order number captured when the
 * row was bound.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import android.view.View;

import com.bravilia.xinwowalletsalesman.model.ActivityInfo;

final class EncourageInfoClickListener implements View.OnClickListener {
	final EncourageInfoAdapter adapter;
	final ActivityInfo item;

	EncourageInfoClickListener(EncourageInfoAdapter adapter,
                               ActivityInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// Rows with an empty order number ignore taps; a null number is not equal to the empty
		// string and is passed on.
		if (!"".equals(item.orderNumber)) {
			adapter.activity.showOrderDetail(item.orderNumber);
		}
	}

}
