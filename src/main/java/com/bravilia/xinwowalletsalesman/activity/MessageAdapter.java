/*
 * Binds a fixed set of five notification rows, one per title and icon, into a RecyclerView for
 * MessageActivity. Content, time and unread flags come from the caller and are read by position.
 * Rows 3 and 4 show built-in text and hide the time. A click on any row passes its position to the
 * activity's openTab.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;

/** Notification Center Message List Adapter. */
final class MessageAdapter extends RecyclerView.Adapter {
	MessageActivity activity;

    // 是否已读标志
    private int[] unreadFlags = {};

    // 消息标题
    private String[] titles = {"活动公告", "交易通知", "奖励通知", "比价赢顾客", "欢迎加入"};

    // 消息内容
    private String[] contents = {};

    // 显示消息内容发送时间
    private String[] times = {};

    // 消息标题对应的图标
    private int[] icons = {
            R.drawable.icon_noti_activity
            , R.drawable.icon_noti_order
            , R.drawable.icon_noti_award
            , R.drawable.icon_noti_bijia
            , R.drawable.icon_noti_welcom};

    private LayoutInflater inflater;

    /**
     * Only rows 0 to 2 read contents, times and unreadFlags. Each array therefore needs at least
     * three entries, and those strings must not be null because isEmpty is called on them.
     */
    public MessageAdapter(MessageActivity messageActivity, String[] contents,
                          String[] times, int[] unreadFlags) {
        this.activity = messageActivity;
        this.contents = contents;
        this.times = times;
        this.unreadFlags = unreadFlags;
        this.inflater = LayoutInflater.from(activity);
    }


    @Override
    public final int getItemCount() {
        // The count is taken from icons, so there are always five rows, whatever the lengths of
        // the arrays passed in.
        return icons.length;
    }

    @Override
	public final long getItemId(int position) {
		return position;
	}

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder messageViewHolder = (MessageViewHolder)holder;
        // 设置消息标题
        messageViewHolder.titleText.setText(titles[position]);
        messageViewHolder.iconImage.setBackgroundResource(icons[position]);
        // Positions 3 and 4 use fixed promotional text and never read the caller's arrays. Every
        // other position goes through the default branch.
        switch(position){
            case 3:
                messageViewHolder.contentText.setText("足不出户，守株待客，约客到店！");
                messageViewHolder.timeText.setVisibility(View.GONE);
                break;
            case 4:
                messageViewHolder.contentText.setText("新手必看，快速使用，成单到手软！");
                messageViewHolder.timeText.setVisibility(View.GONE);
                break;
            default:
                if(!contents[position].isEmpty()){
                    messageViewHolder.contentText.setText(contents[position]);
                } else {
                    // Empty content hides the text view instead of leaving a blank line.
                    messageViewHolder.contentText.setVisibility(View.GONE);
                }

                if(!times[position].isEmpty()){
                    // The time text is parsed as a long before formatting, so for example
                    // "1700000000000" becomes a relative time. A non-numeric value throws
                    // NumberFormatException.
                    messageViewHolder.timeText.setText(FormatUtils.formatRelativeTime(Long.parseLong(times[position])));
                } else {
                    if(times[position].contains("Medium Text")){

                    }
                    messageViewHolder.timeText.setVisibility(View.GONE);
                }

                // Any positive flag shows the red dot. Zero or a negative value leaves the dot's
                // visibility unchanged.
                if(unreadFlags[position] > 0){
                    messageViewHolder.redDot.setVisibility(View.VISIBLE);
                }

                break;
        }

        // A new listener is created on every bind so that it captures this row's position.
        messageViewHolder.itemView.setOnClickListener(new MessageItemClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the item gets the right layout params, but the view is not
        // attached, because RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.list_item_message, parent, false);
        return new MessageViewHolder(view);
    }

}
