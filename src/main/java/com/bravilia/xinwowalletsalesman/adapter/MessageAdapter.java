package com.bravilia.xinwowalletsalesman.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.MessageActivity;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;
import com.bravilia.xinwowalletsalesman.util.LinkInfo;
import com.bravilia.xinwowalletsalesman.util.LinkUtils;

import java.util.List;
import java.util.Map;

/**
 * Lists message maps keyed by TITLE, CREATE_TIME, READ, TYPE, SUB_TYPE and CONTENT; clicks go back
 * to the activity.
 */
public final class MessageAdapter extends RecyclerView.Adapter {
    MessageActivity activity;
    private List items;
    private LayoutInflater inflater;

    public MessageAdapter(MessageActivity paramMessageActivity) {
        this.activity = paramMessageActivity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Returns the position itself as the row's value.
     */
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
        MessageHolder localMessageHolder = (MessageHolder) paramViewHolder;
        // Every item must be a Map, or the cast fails here.
        Map localMap = (Map) this.items.get(paramInt);
        localMessageHolder.titleText.setText((String) localMap.get("TITLE"));
        // CREATE_TIME must be a numeric string; a missing or non-numeric value throws while
        // binding.
        localMessageHolder.timeText.setText(FormatUtils.formatRelativeTime(Long.parseLong((String) localMap.get("CREATE_TIME"))));
        // Only READ equal to "1" counts as read; a missing READ gets the unread colours.
        if ("1".equals(localMap.get("READ"))) {
            localMessageHolder.titleText.setTextColor(this.activity.getResources().getColor(R.color.text10));
            localMessageHolder.contentText.setTextColor(this.activity.getResources().getColor(R.color.text9));
        } else {
            localMessageHolder.titleText.setTextColor(this.activity.getResources().getColor(R.color.text8));
            localMessageHolder.contentText.setTextColor(this.activity.getResources().getColor(R.color.text7));
        }
        // Types 2, 9 and 3 with SUB_TYPE 1 get the red packet icon; unlisted types get none, so a
        // reused row drops its old background.
        if ("3".equals(localMap.get("TYPE"))) {
            if ("1".equals(localMap.get("SUB_TYPE")))
                localMessageHolder.iconView.setBackgroundResource(R.drawable.icon_red_packet);
            else
                localMessageHolder.iconView.setBackgroundResource(R.drawable.icon_announcement);
        } else if ("2".equals(localMap.get("TYPE")))
            localMessageHolder.iconView.setBackgroundResource(R.drawable.icon_red_packet);
        else if ("9".equals(localMap.get("TYPE")))
            localMessageHolder.iconView.setBackgroundResource(R.drawable.icon_red_packet);
        else if ("8".equals(localMap.get("TYPE")))
            localMessageHolder.iconView.setBackgroundResource(R.drawable.icon_notification);
        else if ("10".equals(localMap.get("TYPE")))
            localMessageHolder.iconView.setBackgroundResource(R.drawable.icon_parity);
        else if ("11".equals(localMap.get("TYPE")))
            localMessageHolder.iconView.setBackgroundResource(R.drawable.icon_notification);
        else
            localMessageHolder.iconView.setBackgroundResource(0);
        String str = (String) localMap.get("CONTENT");
        List localList = LinkUtils.findLinks(str, "点击查看＞");
        if (localList.size() == 0) {
            localMessageHolder.contentText.setText(str);
        } else {
            // When any entries are found, only the last entry's replacedText is shown.
            localMessageHolder.contentText.setText(((LinkInfo) localList.get(-1 + localList.size())).replacedText);
        }
        if (localList.size() > 0) {
            LinkUtils.setLinkText(this.activity, localMessageHolder.contentText, ((LinkInfo) localList.get(-1 + localList.size())).replacedText, localList);
            // Cleared only after setLinkText has used it.
            localList.clear();
        }
        // Captures the row's map, not its position.
        localMessageHolder.itemView.setOnClickListener(new MessageClickListener(this, localMap));
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View view = inflater.inflate(R.layout.list_item_tab6, paramViewGroup, false);
        MessageHolder localMessageHolder = new MessageHolder(view);
        return localMessageHolder;
    }

    public final void setItems(List paramList) {
        this.items = paramList;
    }
}
