/*
 * Maps the swipe direction to loading. A top pull restarts paging. A bottom pull loads the next
 * page only while hasMore is set.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.OnRefreshListener;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;

final class EncourageMoneyRefreshListener implements OnRefreshListener {
	final EncourageMoneyActivity activity;

	EncourageMoneyRefreshListener(EncourageMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(RefreshDirection direction) {
		if (direction == RefreshDirection.TOP) {
			activity.hasMore = true;
			activity.loadData(true);
		} else if (direction == RefreshDirection.BOTTOM) {
			if (activity.hasMore) {
				activity.loadData(false);
			} else {
				SystemUtils.showToast(activity, "没有更多数据", Toast.LENGTH_SHORT);
				// No request is sent on this path, so the spinner is stopped here directly;
				// otherwise it would keep spinning.
				activity.swipeRefresh.setRefreshing(false);
			}
		}
	}

}
