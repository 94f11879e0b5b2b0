/*
 * Holds the row view and its four TextViews from list_item_transaction_records, looked up once
 * here so TransactionRecordsAdapter can fill them on each bind without searching the layout again.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

/**
 * 订单记录
 */

public final class PayRecordViewHolder extends RecyclerView.ViewHolder {

    /**
     * Same view passed to the superclass; the adapter sets each row's click listener on it.
     */
    View itemView;
    /**
     * 订单状态
     */
    TextView payTypeView;
    /**
     * 支付金额
     */
    TextView payMoneyView;
    /**
     * Filled with the order's userPhone by the adapter.
     */
    TextView payUserView;
    /**
     * 备注
     */
    TextView payStateView;

    public PayRecordViewHolder(View view){
        super(view);
        itemView = view;
        payTypeView = (TextView) view.findViewById(R.id.pay_type);
        payMoneyView = (TextView) view.findViewById(R.id.pay_money);
        payUserView = (TextView) view.findViewById(R.id.pay_user);
        payStateView = (TextView) view.findViewById(R.id.pay_state);
    }
}
