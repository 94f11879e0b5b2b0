/*
 * Row click handler that opens OrderDetailActivity for the order bound at construction. It passes
 * that order's orderNumber under the key "order_number" through the activity's openActivity.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.os.Bundle;
import android.view.View;

import com.bravilia.xinwowalletsalesman.model2.OrderItem;

/**
 * 订单记录详情组件单击处理
 */
final class OrderItemClickListener implements View.OnClickListener{
    final TransactionRecordsAdapter adapter;
    final OrderItem item;
	
	OrderItemClickListener(TransactionRecordsAdapter instance, OrderItem order){
		adapter = instance;
		item = order;
	}

	public final void onClick(View view){
		Bundle bundle = new Bundle();
		bundle.putString("order_number", item.orderNumber);
		adapter.activity.openActivity(OrderDetailActivity.class, bundle);
	}
}
