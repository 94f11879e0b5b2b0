/*
 * Looks up the reward summary header's views once, when RecyclerView creates the holder.
 * EncourageHistoryAdapter can then rebind the amounts, the withdrawal-target text, the two
 * alternative layouts and the action button without searching the layout again. The fields are
 * package-private and are written directly by that adapter.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class EncourageHeadHolder extends RecyclerView.ViewHolder {
    TextView moneyView;
    TextView settleMoneyView;
    TextView canRewardView;
    TextView rewardLabelView;
    TextView modifyView;
    TextView extractTypeView;
    RelativeLayout canDrawLayout;
    RelativeLayout cannotDrawLayout;
    Button actionButton;

    public EncourageHeadHolder(View itemView) {
        super(itemView);
        moneyView = (TextView) itemView.findViewById(R.id.money);
        settleMoneyView = (TextView) itemView.findViewById(R.id.settle_money);
        canRewardView = (TextView) itemView.findViewById(R.id.can_reward);
        rewardLabelView = (TextView) itemView.findViewById(R.id.textView2);
        modifyView = (TextView) itemView.findViewById(R.id.modifyBtn);
        extractTypeView = (TextView) itemView.findViewById(R.id.extract_type);
        // The adapter makes only one of these two layouts visible, depending on whether withdrawal
        // is allowed.
        canDrawLayout = (RelativeLayout) itemView.findViewById(R.id.layout_can_draw);
        cannotDrawLayout = (RelativeLayout) itemView.findViewById(R.id.layout_canot_draw);
        actionButton = (Button) itemView.findViewById(R.id.button);
    }
}
