/*
 * RecyclerView adapter that renders the activity's orderList, one PayRecordViewHolder per order.
 * It keeps no copy of the data: getItemCount and onBindViewHolder read activity.orderList
 * directly, so the activity must call notifyDataSetChanged after changing it. Each bind formats
 * the amount, picks status text and colours from payType and state, and attaches a click listener
 * carrying that row's order.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model2.OrderItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;

final class TransactionRecordsAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;
	final TransactionRecordsActivity activity;
	
	public TransactionRecordsAdapter(TransactionRecordsActivity instance){
		activity = instance;
		inflater = LayoutInflater.from(instance);
	}
	
	@Override
	public final int getItemCount() {
		// A null list counts as empty, so no rows are shown instead of failing.
		return activity.orderList == null ? 0 : activity.orderList.size();
	}
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View view = inflater.inflate(R.layout.list_item_transaction_records, parent, false);
		return new PayRecordViewHolder(view);
	}
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){
		PayRecordViewHolder row = (PayRecordViewHolder)viewHolder;

		OrderItem order = (OrderItem)activity.orderList.get(position);
		// The amount is rounded half up to two decimals before formatting: 7.5 becomes 7.50 and
		// shows as ¥7.50.
		BigDecimal amountDecimal = new BigDecimal(order.priceTotal);
		DecimalFormat fmt = new DecimalFormat("#0.00");
		amountDecimal = amountDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		row.payMoneyView.setText("¥" + fmt.format(amountDecimal.doubleValue()));
		// Pay types 4 and 5 are checked before state, so their labels apply whatever the pay
		// status is; type 5 still shows the status beside its label.
		if(order.payType.equals("4")){
		// 交易完成，领取现金券
			row.payTypeView.setText("交易完成");
			row.payStateView.setText("领取现金券");
			row.payMoneyView.setTextColor(Color.rgb(0x43, 0xce, 0x00));
		}
		else if(order.payType.equals("5")){
		// 0元分期购: paid or pending as the state says, so a reused row keeps nothing of its last order
			row.payStateView.setText("0元分期购");
			// States 2 and 4 both count as paid, matching the general branch below.
			boolean paid = order.state.equals("2") || order.state.equals("4");
			row.payTypeView.setText(paid ? "顾客已付款" : "顾客待付款");
			row.payMoneyView.setTextColor(paid ? Color.rgb(0x43, 0xce, 0x00) : Color.rgb(0xff, 0x95, 0x00));
		}
		else if(order.state.equals("2") || order.state.equals("4")){
		// 顾客已付款
			row.payTypeView.setText("顾客已付款");
			row.payMoneyView.setTextColor(Color.rgb(0x43, 0xce, 0x00));
			// Only pay types 1 and 2 set a label in this branch.
			if(order.payType.equals("1")){
				row.payStateView.setText("家居宝");
			}
			else if(order.payType.equals("2")){
				row.payStateView.setText("立减付");
			}
		}
		else{
		// 待付款
			row.payTypeView.setText("顾客待付款");
			row.payMoneyView.setTextColor(Color.rgb(0xff, 0x95, 0x00));
			row.payStateView.setText("暂无");
		}
		row.payUserView.setText(order.userPhone);

		// A new listener on each bind captures this order, so a recycled row opens the order it
		// now shows.
		row.itemView.setOnClickListener(new OrderItemClickListener(this, order));
	}
}
