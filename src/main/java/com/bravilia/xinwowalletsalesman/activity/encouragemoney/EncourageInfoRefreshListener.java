/*
 * Turns pulls on the list into loads for EncourageInfoActivity. A top pull reloads from the start.
 * A bottom pull loads the next page only while hasMore holds; otherwise it stops the spinner and
 * shows a no-more-data toast.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.OnRefreshListener;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;

final class EncourageInfoRefreshListener implements OnRefreshListener {

	final EncourageInfoActivity activity;

	EncourageInfoRefreshListener(EncourageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(RefreshDirection direction) {
		if (direction == RefreshDirection.TOP) {
			// Reset first, so bottom pulls work again after a list that had run out.
			activity.hasMore = true;
			activity.loadData(true);
		} else if (direction == RefreshDirection.BOTTOM) {
			if (activity.hasMore) {
				activity.loadData(false);
			} else {
				activity.swipeRefresh.setRefreshing(false);
				SystemUtils.showToast(activity, "没有更多数据", Toast.LENGTH_SHORT);
			}
		}
	}

}
