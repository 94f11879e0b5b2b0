/*
 * Looks up the title, content, time and icon views of a list_item_tab6 row once, so MessageAdapter
 * binds without repeated findViewById calls.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class MessageHolder extends RecyclerView.ViewHolder {
    TextView contentText;
    ImageView iconView;
    /**
     * Same root view as the inherited itemView, kept in a package-private field of the same name.
     */
    View itemView;
    TextView timeText;
    TextView titleText;

    public MessageHolder(View view) {
        super(view);
        this.itemView = view;
        this.titleText = ((TextView) this.itemView
                .findViewById(R.id.txt_notifi_title));
        this.contentText = ((TextView) this.itemView
                .findViewById(R.id.txt_notifi_content));
        this.timeText = ((TextView) this.itemView
                .findViewById(R.id.txt_notifi_time));
        this.iconView = ((ImageView) this.itemView.findViewById(R.id.im_head));
    }
}
