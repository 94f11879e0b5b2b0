/*
 * Finds the header row's views once when the holder is made: customer line, content, countdown,
 * three state buttons and two sort tabs. ParityAdapter sets their click listeners at creation and
 * their text and visibility on each bind.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;

public final class ParityViewHolder extends RecyclerView.ViewHolder {
    TextView phoneView;
    TextView contentView;
    TextView timerView;
    /**
     * Plain Views, since the adapter only changes their visibility, background and listener.
     */
    View state1Button;
    View state2Button;
    View state3Button;
    TextView tab1View;
    TextView tab2View;

    public ParityViewHolder(View itemView) {
        super(itemView);
        phoneView = (TextView) itemView.findViewById(R.id.titlePhone);
        contentView = (TextView) itemView.findViewById(R.id.titleContent);
        timerView = (TextView) itemView.findViewById(R.id.timer);
        state1Button = itemView.findViewById(R.id.btn_state1);
        state2Button = itemView.findViewById(R.id.btn_state2);
        state3Button = itemView.findViewById(R.id.btn_state3);
        tab1View = (TextView) itemView.findViewById(R.id.tab1);
        tab2View = (TextView) itemView.findViewById(R.id.tab2);
    }
}
