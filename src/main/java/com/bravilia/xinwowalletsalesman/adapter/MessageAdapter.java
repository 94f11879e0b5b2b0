/*
 * Binds message records, each a Map of string fields, into list_item_tab6 rows of a RecyclerView
 * shown in MessageActivity. setItems only swaps the list. onBindViewHolder reads TITLE,
 * CREATE_TIME, READ, TYPE, SUB_TYPE and CONTENT to set texts, colors, the icon and link spans. It
 * hands each row's Map to a MessageClickListener, which calls the activity's handlePush.
 */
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

public final class MessageAdapter extends RecyclerView.Adapter {
    /**
     * Package-private so MessageClickListener can reach handlePush through it.
     */
    MessageActivity activity;
    /**
     * Null until setItems; getItemCount treats null as zero rows.
     */
    private List items;
    private LayoutInflater inflater;

    public MessageAdapter(MessageActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final long getItemId(int position) {
        return position;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageHolder holder = (MessageHolder) viewHolder;
        Map item = (Map) this.items.get(position);
        holder.titleText.setText((String) item.get("TITLE"));
        // CREATE_TIME must be a numeric string; a missing or non-numeric value makes parseLong
        // throw.
        holder.timeText.setText(FormatUtils.formatRelativeTime(Long.parseLong((String) item.get("CREATE_TIME"))));
        // Both branches set both colors, so a recycled row never keeps the previous item's read
        // state.
        if ("1".equals(item.get("READ"))) {
            holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.text10));
            holder.contentText.setTextColor(this.activity.getResources().getColor(R.color.text9));
        } else {
            holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.text8));
            holder.contentText.setTextColor(this.activity.getResources().getColor(R.color.text7));
        }
        // Types 2, 9 and 3 with SUB_TYPE 1 get the red packet icon; unlisted types get none, so a
        // reused row drops its old background.
        if ("3".equals(item.get("TYPE"))) {
            if ("1".equals(item.get("SUB_TYPE")))
                holder.iconView.setBackgroundResource(R.drawable.icon_red_packet);
            else
                holder.iconView.setBackgroundResource(R.drawable.icon_announcement);
        } else if ("2".equals(item.get("TYPE")))
            holder.iconView.setBackgroundResource(R.drawable.icon_red_packet);
        else if ("9".equals(item.get("TYPE")))
            holder.iconView.setBackgroundResource(R.drawable.icon_red_packet);
        else if ("8".equals(item.get("TYPE")))
            holder.iconView.setBackgroundResource(R.drawable.icon_notification);
        else if ("10".equals(item.get("TYPE")))
            holder.iconView.setBackgroundResource(R.drawable.icon_parity);
        else if ("11".equals(item.get("TYPE")))
            holder.iconView.setBackgroundResource(R.drawable.icon_notification);
        else
            holder.iconView.setBackgroundResource(0);
        String content = (String) item.get("CONTENT");
        // Searches CONTENT for the fixed label; an empty result means the text is shown unchanged.
        List links = LinkUtils.findLinks(content, "点击查看＞");
        if (links.size() == 0) {
            holder.contentText.setText(content);
        } else {
            // With links found, the last LinkInfo's replacedText is displayed, and below
            // setLinkText gets that same text plus every LinkInfo before the list is cleared.
            holder.contentText.setText(((LinkInfo) links.get(links.size() - 1)).replacedText);
        }
        if (links.size() > 0) {
            LinkUtils.setLinkText(this.activity, holder.contentText, ((LinkInfo) links.get(links.size() - 1)).replacedText, links);
            links.clear();
        }
        // A new listener is made on each bind, capturing this row's Map, so a tap on a recycled
        // row acts on its current item.
        holder.itemView.setOnClickListener(new MessageClickListener(this, item));
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the row itself while the parent still supplies
        // layout params.
        View view = inflater.inflate(R.layout.list_item_tab6, parent, false);
        return new MessageHolder(view);
    }

    /**
     * Does not notify the adapter, so new items appear only after a refresh is triggered.
     */
    public final void setItems(List items) {
        this.items = items;
    }
}
