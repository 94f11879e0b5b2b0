/*
 * Turns SwipyRefreshLayout pulls into TransactionRecordsActivity loads: a top pull reloads from
 * offset 0, and a bottom pull fetches the page after lastOrderId while hasMore holds.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.OnRefreshListener;
import com.bravilia.xinwowalletsalesman.view.swiperefreshview.RefreshDirection;

final class RecordsRefreshListener implements OnRefreshListener{
	final TransactionRecordsActivity activity;

	RecordsRefreshListener(TransactionRecordsActivity instance){
		activity = instance;
	}

	@Override
	public final void onRefresh(RefreshDirection direction){
		if(direction == RefreshDirection.TOP){
		// 下拉刷新
			activity.hasMore = true;
			activity.loadOrders(0, true);
		}
		else if(direction == RefreshDirection.BOTTOM){
		// 上拉刷新
			if(activity.hasMore){
			// 有更多数据
				activity.loadOrders(activity.lastOrderId, false);
			}
			else{
			// 没有更多数据
				SystemUtils.showToast(activity, "没有更多数据", Toast.LENGTH_SHORT);
				// No request is made on this path, so the spinner is stopped here; on the other
				// paths onSuccess or onFailure stops it.
				activity.refreshLayout.setRefreshing(false);
			}
		}
	}
}
