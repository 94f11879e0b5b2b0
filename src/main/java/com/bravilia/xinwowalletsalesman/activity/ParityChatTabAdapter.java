/*
 * Binds the fragment's list of customer price-comparison requests to rows. It reads both the list
 * and the read-state map straight from the fragment, so it must be notified whenever they change.
 * Each row shows a masked-phone title, the content, a relative time, a status label and a capped
 * goods count. Colours come from the expired, sent and read flags. Clicking a row hands off to
 * ParityItemClickListener, which records the read state and opens the detail screen.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model.CustomerMessage;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;

final class ParityChatTabAdapter extends RecyclerView.Adapter
{

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.parity_chat_tab_item, parent, false);
        return new ParityChatViewHolder(view);
    }

	@Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        ParityChatViewHolder holder = (ParityChatViewHolder) viewHolder;
        // Items are fetched by position from the fragment's list on every bind, so this list and
        // getItemCount must always agree.
        CustomerMessage item = (CustomerMessage) fragment.chatItems.get(position);
        if (item != null) {
        	StringBuffer title = new StringBuffer();
        	title.append("\u987e\u5ba2");
        	String number = item.phone;
        	// Numbers starting with 12 get that prefix swapped for 13 before masking, so
        	// 12812345678 becomes 13812345678.
        	if (number.startsWith("12")) number = "13" + number.substring(2,number.length());         	
        	title.append(ParityChatTabFragment.maskPhone(number));
            title.append("\u6c42\u8d2d");
            title.append(TextUtils.isEmpty(item.goods) ? "" : item.goods);
            
            holder.descText.setText(item.content);
            holder.titleText.setText(title);
            holder.timeText.setText(FormatUtils.formatRelativeTime(item.createTime));
            // Expired requests grey the label, count and title and ignore the sent and read flags.
            // Every branch sets each colour and icon it uses, so a recycled row never keeps
            // another item's styling.
            if(item.expired) { //比价结束
            	holder.sentText.setText("\u6bd4\u4ef7\u7ed3\u675f");
            	holder.goodsNumIcon.setImageResource(R.drawable.parity_rate1);
            	holder.sentText.setTextColor(Color.rgb(153, 153, 153));
            	holder.goodsNumText.setTextColor(Color.rgb(153, 153, 153));
            	holder.titleText.setTextColor(Color.rgb(153, 153, 153));
            }else {
            	if(item.sent == 0) {
            		holder.sentText.setText("\u53c2\u4e0e\u6bd4\u4ef7");
            		holder.sentText.setTextColor(Color.rgb(112, 198, 20));
            		holder.goodsNumIcon.setImageResource(R.drawable.parity_rate);
            		holder.goodsNumText.setTextColor(Color.rgb(112, 198, 20));
            	}else {
            		holder.sentText.setText("  \u5df2\u53c2\u4e0e  ");
            		holder.sentText.setTextColor(Color.rgb(0, 122, 255));
            		holder.goodsNumIcon.setImageResource(R.drawable.parity_rate);
            		holder.goodsNumText.setTextColor(Color.rgb(0, 122, 255));
            	}
            	// A missing entry and false both mean unread and keep the title dark; only true
            	// greys it.
            	if(fragment.readGoods.get(String.valueOf(item.id)) == null) {
            		holder.titleText.setTextColor(Color.rgb(39, 39, 39));
            	}else if(((Boolean) fragment.readGoods.get(String.valueOf(item.id))).booleanValue()) {
            		holder.titleText.setTextColor(Color.rgb(153, 153, 153));
            	}else {
            		holder.titleText.setTextColor(Color.rgb(39, 39, 39));
            	}
            }
            
            // The count is capped for display, so 150 shows as 99; a zero count clears the text
            // and shows the icon instead.
            if (item.goodsNum > 0) {
            	holder.goodsNumText.setText(String.valueOf(item.goodsNum > 99? 99 : item.goodsNum));
            	holder.goodsNumIcon.setVisibility(View.GONE);
            }else {
            	holder.goodsNumText.setText("");
            	holder.goodsNumIcon.setVisibility(View.VISIBLE);
            }
        }
 
        holder.itemView.setOnClickListener(new ParityItemClickListener(this, item));
    }

    @Override
    public final int getItemCount()
    {
        // A null list is treated as empty instead of failing.
        return fragment.chatItems == null ? 0 : fragment.chatItems.size();
    }

    private LayoutInflater inflater;
    final ParityChatTabFragment fragment;

    public ParityChatTabAdapter(ParityChatTabFragment fragment)
    {
    	 this.fragment = fragment;
         inflater = LayoutInflater.from(fragment.getActivity());
    }
}
