/*
 * Drives a RecyclerView that shows a reward summary header followed by settlement history rows.
 * Position 0 always uses view type 101 with an EncourageHeadHolder. Every later position uses type
 * 102 with a SettleHistoryHolder bound to items at position - 1, so the count is the list size
 * plus one, or 1 when the list is null. The header reads amounts from the EncourageMoneyInfo given
 * to setEncourageInfo and the withdrawal target from the activity's user preferences. Tapping a
 * row opens EncourageInfoActivity for that settlement.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.encouragemoney.EncourageInfoActivity;
import com.bravilia.xinwowalletsalesman.activity.encouragemoney.EncourageMoneyInfo;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model.QuotaInfo;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class EncourageHistoryAdapter extends RecyclerView.Adapter {

    private ArrayList items;

    private LayoutInflater inflater;
    /**
     * Formats settlement times as year/month/day; one instance is shared by every row.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    private EncourageMoneyInfo encourageInfo;
    private View.OnClickListener clickListener;
    /**
     * Two decimals with at least one integer digit: 5 becomes 5.00 and 0.5 becomes 0.50.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#0.00");
    BaseActivity activity;

    public EncourageHistoryAdapter(BaseActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;

        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 101;
        } else {
            return 102;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int itemViewType = getItemViewType(position);
        if (itemViewType == 101) { // header view
            EncourageHeadHolder headHolder = (EncourageHeadHolder) holder;
            // With no summary set yet, the amount fields keep whatever they already show, while
            // the listeners and withdrawal target below are still bound.
            if (encourageInfo != null) {
                headHolder.moneyView.setText("\u00A5" + moneyFormat.format(encourageInfo.rewardMoney));
                headHolder.settleMoneyView.setText("\u00A5" + moneyFormat.format(encourageInfo.settleMoney));
                // canDraw 1 applies the enabled button style and shows the withdrawable amount;
                // any other value shows the cannot-draw layout instead.
                if (encourageInfo.canDraw == 1) {
                    headHolder.actionButton.setBackgroundResource(R.drawable.encourage_btn_selector);
                    headHolder.canRewardView.setText("\u00A5" + moneyFormat.format(encourageInfo.canReward));
                    headHolder.canRewardView.setVisibility(View.VISIBLE);
                    headHolder.rewardLabelView.setTextColor(Color.rgb(255, 149, 0));
                    headHolder.cannotDrawLayout.setVisibility(View.GONE);
                    headHolder.canDrawLayout.setVisibility(View.VISIBLE);
                } else {
                    headHolder.cannotDrawLayout.setVisibility(View.VISIBLE);
                    headHolder.canDrawLayout.setVisibility(View.GONE);
                }
            }
            // One listener receives clicks from both the action button and the modify link; it
            // stays null until setClickListener is called.
            headHolder.actionButton.setOnClickListener(clickListener);
            headHolder.modifyView.setOnClickListener(clickListener);

            String bankName = activity.userPreferences.getString(PrefKeys.bankNameKey, "");
            String zhifubaoAccount = activity.userPreferences.getString(PrefKeys.zhifubaoAccountKey, "");
            // A saved bank name takes priority over a saved zhifubaoAccount; with neither, the
            // link invites the user to set one.
            if (!TextUtils.isEmpty(bankName)) {
                headHolder.extractTypeView.setText("提现到银行卡");
                headHolder.modifyView.setText("更改 >");
            } else if (!TextUtils.isEmpty(zhifubaoAccount)) {
                headHolder.extractTypeView.setText("提现到支付宝");
                headHolder.modifyView.setText("更改 >");
            } else {
                headHolder.extractTypeView.setText("暂无");
                headHolder.modifyView.setText("点击设置");
            }
        } else {// normal view
            SettleHistoryHolder settleHolder = (SettleHistoryHolder) holder;
            // Row positions are shifted by one because position 0 is the header.
            final QuotaInfo quota = (QuotaInfo) items.get(position - 1);

            settleHolder.moneyView.setText("¥" + quota.getMoney());
            // Modes 0, 1 and 2 pick bank, zhifubao or phone top-up wording and icon; any other
            // mode leaves the title and icon unchanged. The amount is shown as getMoney returns
            // it, without moneyFormat.
            if (quota.getSettleMode() == 0) {
                settleHolder.titleView.setText("提现到银行卡");
                settleHolder.iconView.setImageResource(R.drawable.bank_icon);
            } else if (quota.getSettleMode() == 1) {
                settleHolder.titleView.setText("提现到支付宝");
                settleHolder.iconView.setImageResource(R.drawable.alipay_icon);
            } else if (quota.getSettleMode() == 2) {
                settleHolder.titleView.setText("话费充值");
                settleHolder.iconView.setImageResource(R.drawable.bill_icon);
            }

            // State 1 shows a paid or recharged note in green, state 0 a settling note in orange;
            // any other state leaves the description and colour as they were.
            if (quota.getSettleState() == 1) {
                if (quota.getSettleMode() == 2) {
                    // getTime is in seconds. The 1000L factor makes the product a long, so a value
                    // such as 1,500,000,000 becomes 1,500,000,000,000 milliseconds without int
                    // overflow.
                    settleHolder.descView.setText(dateFormat.format(new Date(quota.getTime() * 1000L)) + "  已充值 ");
                } else {
                    settleHolder.descView.setText(dateFormat.format(new Date(quota.getTime() * 1000L)) + "  已打款");
                }
                settleHolder.moneyView.setTextColor(Color.rgb(0x42, 0xcd, 0));
            } else if (quota.getSettleState() == 0) {
                settleHolder.descView.setText(dateFormat.format(new Date(quota.getTime() * 1000L)) + "  结算中 ");
                settleHolder.moneyView.setTextColor(Color.rgb(255, 149, 0));
            }

            // Each bind installs a fresh listener that captures this row's quota, so a recycled
            // view opens the settlement it currently shows.
            settleHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, EncourageInfoActivity.class);
                    intent.putExtra("from", "value2");
                    intent.putExtra("settle_id", String.valueOf(quota.getId()));
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 101) {
            View view = inflater.inflate(R.layout.encourage_money_headview, parent, false);
            viewHolder = new EncourageHeadHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_item_histroy_2, parent, false);
            viewHolder = new SettleHistoryHolder(view);
        }
        return viewHolder;
    }

    /**
     * Replaces the list without notifying; the rows change only after the caller calls
     * notifyDataSetChanged.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * As with setItems, the header shows the new summary only after the adapter is notified.
     */
    public void setEncourageInfo(EncourageMoneyInfo info) {
        this.encourageInfo = info;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 1 : items.size() + 1;
    }

}
