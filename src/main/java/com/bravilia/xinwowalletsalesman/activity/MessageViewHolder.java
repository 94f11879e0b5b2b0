/*
 * Holds the views of one list_item_message row. They are looked up by id once in the constructor,
 * so MessageAdapter can set title, content, time, icon and red dot on each bind without further
 * findViewById calls.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class MessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Hides the superclass's own itemView field; the constructor sets both to the same view.
     */
    View itemView;
	TextView titleText;
	TextView contentText;
	TextView timeText;
    ImageView iconImage;
    /** 右上角未读红点 */
    ImageView redDot;

	public MessageViewHolder(View itemView) {
		super(itemView);
        this.itemView = itemView;
        titleText = (TextView) itemView.findViewById(R.id.txt_notifi_title);
        contentText = (TextView) itemView.findViewById(R.id.txt_notifi_content);
        timeText = (TextView) itemView.findViewById(R.id.txt_notifi_time);
        iconImage = (ImageView) itemView.findViewById(R.id.im_head);
        redDot = (ImageView) itemView.findViewById(R.id.iv_red_info);
	}

}
