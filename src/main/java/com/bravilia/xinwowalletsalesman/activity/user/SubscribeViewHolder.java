/*
 * Looks up the views of one appointment row once, at creation, so SubscribeListAdapter can set
 * text, visibility and click listeners on bind without searching again.
 */
package com.bravilia.xinwowalletsalesman.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class SubscribeViewHolder extends RecyclerView.ViewHolder {
    TextView content;
    View enterIcon;
    View fenqiView;
    /**
     * This is the same view given to the superclass; the adapter hides expired rows and sets click
     * listeners through it.
     */
    View itemView;
    View jiajubaoView;
    View lijianView;
    private TextView servicer;
    TextView time;

    public SubscribeViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.content = (TextView) itemView.findViewById(R.id.tv_item_customer_content);
        this.servicer = (TextView) itemView.findViewById(R.id.tv_item_servicer);
        this.time = (TextView) itemView.findViewById(R.id.tv_item_customer_time);
        this.enterIcon = itemView.findViewById(R.id.icon_enter);
        // lijianView, fenqiView and jiajubaoView are the three service tags that the adapter shows
        // or hides from the entry's type.
        this.lijianView = itemView.findViewById(R.id.tv_item_lijian);
        this.fenqiView = itemView.findViewById(R.id.tv_item_fenqi);
        this.jiajubaoView = itemView.findViewById(R.id.tv_item_jiajubao);
    }
}
