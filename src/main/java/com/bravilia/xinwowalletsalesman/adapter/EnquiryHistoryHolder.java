/*
 * Holds the phone, time and preview views of one chat row, looked up once per created view.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class EnquiryHistoryHolder extends RecyclerView.ViewHolder {
    /**
     * Hides ViewHolder's own itemView field but is set to the same view, so both refer to the row
     * root that receives the click listeners.
     */
    View itemView;
    TextView phoneView;
    TextView timeView;
    TextView talkView;

    public EnquiryHistoryHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        phoneView = (TextView) itemView.findViewById(R.id.tv_enquiry_phone);
        timeView = (TextView) itemView.findViewById(R.id.tv_enquiry_time);
        talkView = (TextView) itemView.findViewById(R.id.tv_enquiry_talk);
    }
}
