/*
 * Backs a ListView of invitation records, each a SessionInfo. setItems replaces the list, notifies
 * the view and rereads the reward amount from SalesStats. getView shows the sales phone, the
 * creation date and the description. It also picks the reward text, sign and colour from that
 * description.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model2.SalesStats;
import com.bravilia.xinwowalletsalesman.model2.SessionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 邀请Adapter
 */

public final class InvitationAdapter extends BaseAdapter {


    private ArrayList items = new ArrayList();
    private Context context;

    public InvitationAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(ArrayList list) {
        this.items = list;
        notifyDataSetChanged();
        commission = SalesStats.getInstance().getRewardInviteB();
    }

    /**
     * Zero until setItems first runs; any value of zero or less is shown as 50 in every reward
     * branch of getView.
     */
    private int commission;

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getInvitation(position);
    }

    private SessionInfo getInvitation(int position) {
        return (SessionInfo) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        InvitationViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.history_invitation, null);
            viewHolder = new InvitationViewHolder(this);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.user_phone);
            viewHolder.moneyView = (TextView) convertView.findViewById(R.id.money);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.state);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InvitationViewHolder) convertView.getTag();
        }
        SessionInfo invitation = getInvitation(position);
        viewHolder.nameView.setText(invitation.getSalesPhone());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        // createTime is in seconds. It is turned into a string and then a Long, multiplied by 1000
        // to get milliseconds and formatted as year-month-day. A value that is not a plain number
        // throws NumberFormatException.
        viewHolder.phoneView.setText(format.format(new Date(Long.valueOf(invitation.getCreateTime() + "") * 1000)));


        // Reset first because a recycled row may have been hidden by the unregistered branch.
        viewHolder.moneyView.setVisibility(View.VISIBLE);
        if ("未注册".equals(invitation.getDesc())) {
            viewHolder.moneyView.setVisibility(View.INVISIBLE);
        } else if (invitation.getDesc().contains("未")) {
            viewHolder.moneyView.setTextColor(Color.BLACK);
            viewHolder.moneyView.setText("-" + (commission <= 0 ? "50元" : "" + commission + "元"));
        } else if (invitation.getDesc().contains("通过")) {
            viewHolder.moneyView.setTextColor(Color.BLACK);
            viewHolder.moneyView.setText("+" + (commission <= 0 ? "50" : "" + commission));
        } else {
            viewHolder.moneyView.setText(commission <= 0 ? "50元" : "" + commission + "元");
            viewHolder.moneyView.setTextColor(Color.parseColor("#999999"));
        }
        viewHolder.stateView.setText(invitation.getDesc());
        return convertView;
    }
}
