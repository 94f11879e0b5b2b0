/*
 * Backs a ListView of customer enquiries. setItems swaps in a list of CustomerMessage objects and
 * notifies the view. getView inflates a row, or reuses a recycled one, and caches its three
 * TextViews in an EnquiryViewHolder stored as the row's tag. Each row then reads one message by
 * position and writes three things: the masked phone with the wanted goods, the message content
 * and the creation time.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model.CustomerMessage;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;

import java.util.ArrayList;

/**
 * 询价adapter
 */
public final class EnquiryAdapter extends BaseAdapter {


    /**
     * Raw list whose elements are cast to CustomerMessage on each read; setItems may replace it
     * with null, which getCount reports as zero rows.
     */
    private ArrayList items = new ArrayList();
    private Context context;

    public EnquiryAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(ArrayList list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getEnquiry(position);
    }

    private CustomerMessage getEnquiry(int position) {
       return  (CustomerMessage)items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        EnquiryViewHolder viewHolder;
        View view = convertView;
        try {
            if (view == null) {
                view = View.inflate(context, R.layout.list_item_enquiry_no_category, null);
                viewHolder = new EnquiryViewHolder(this);
                viewHolder.contentView = (TextView) view.findViewById(R.id.tv_item_histroy_content);
                viewHolder.moneyView = (TextView) view.findViewById(R.id.tv_item_histroy_money);
                viewHolder.timeView = (TextView) view.findViewById(R.id.tv_item_histroy_time);
                view.setTag(viewHolder);
            } else {
                viewHolder = (EnquiryViewHolder) view.getTag();
            }
            CustomerMessage customerMessage = getEnquiry(position);
            viewHolder.contentView.setText("顾客"
                    + FormatUtils
                    .maskNumber(customerMessage.phone)
                    + " 求购"
                    + customerMessage.goods);
            // timeView receives the message content and moneyView the creation time, formatted as
            // month/day hour:minute.
            viewHolder.timeView.setText(customerMessage.content);
            viewHolder.moneyView.setText(FormatUtils.formatTimestamp("MM/dd HH:mm", customerMessage.createTime));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
