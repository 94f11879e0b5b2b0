/*
 * Lists the user's chat threads with customers in a RecyclerView, one row per Map with keys such
 * as DEST_PHONE, INSERT_TIME, TALK_TYPE, CONTENT and STATE. Binding a row opens the local database
 * to count unread T_TALK messages for that customer and greys the preview when none are unread. It
 * then formats the time, builds a preview prefixed by who spoke, and masks the phone number.
 * Clicks and long clicks are relayed to AdapterView-style listeners with a null parent and the
 * position given as both position and id.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.db.DbConfig;
import com.bravilia.xinwowalletsalesman.db.DbHelper;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;

import java.util.List;
import java.util.Map;

public final class EnquiryHistoryAdapter extends RecyclerView.Adapter {

    private List items;

    private LayoutInflater inflater;
    private Context context;
    private String userPhone;
    private String userId;

    /**
     * context must be a BaseActivity, since it is cast to read the saved telephone number; any
     * other Context throws ClassCastException.
     */
    public EnquiryHistoryAdapter(Context context, List items, String userId) {
        this.items = items;
        this.context = context;
        this.userId = userId;

        BaseActivity activity = (BaseActivity) this.context;
        userPhone = activity.userPreferences.getString(PrefKeys.telephoneKey, "");

        inflater = LayoutInflater.from(this.context);
    }

    AdapterView.OnItemClickListener itemClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
        itemLongClickListener = l;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_enquiry_history, parent, false);
        return new EnquiryHistoryHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rViewHolder, final int position) {
        EnquiryHistoryHolder holder = (EnquiryHistoryHolder) rViewHolder;

        Map item = (Map) items.get(position);

        // This database query runs on every bind, so its cost repeats each time a row is rebound.
        if (countUnread((String) item.get("DEST_PHONE")).equals("0")) {
            holder.talkView.setTextColor(Color.rgb(153, 153, 153));
        } else {
            holder.talkView.setTextColor(Color.rgb(39, 39, 39));
        }

        // INSERT_TIME must hold an integer string; anything else throws NumberFormatException
        // during binding.
        holder.timeView.setText(FormatUtils.formatRelativeTime(Integer.parseInt((String) item
                .get("INSERT_TIME"))));

        int talkType = Integer.parseInt((String) item.get("TALK_TYPE"));
        String talk = "";
        // Types 0 and 3 preview the message text, 1 and 4 an image placeholder, 2 and 5 a goods
        // placeholder; any other type leaves only the speaker prefix.
        switch (talkType) {
            case 0:
            case 3:
                talk = (String) item.get("CONTENT");
                holder.talkView.setText((String) item.get("CONTENT"));
                break;
            case 1:
            case 4:
                talk = "【图片】";
                break;
            case 2:
            case 5:
                talk = "【商品】";
                break;
        }

        // STATE "1" marks a message sent by the user and any other value one from the customer;
        // this text overwrites what the switch set.
        if ("1".equals(item.get("STATE"))) {
            holder.talkView.setText("您：" + talk);
        } else {
            holder.talkView.setText("顾客：" + talk);
        }

        holder.phoneView.setText("与顾客" +
                FormatUtils.maskNumber((String) item.get("DEST_PHONE")) + "的单聊");

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // position is the value captured at bind time and is passed as both position
                    // and id.
                    itemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(null, v, position, position);
                }
                // The long click is always consumed, even when no listener is set.
                return true;
            }
        });
    }

    /**
     * Counts rows with read_state 0 for this user and phone and returns the count as text; any
     * exception is printed and reported as "0".
     */
    private String countUnread(String phone) {

        long count = 0;

        try {
            DbHelper db = new DbHelper(DbConfig.DB_NAME, context);

            // quotes are doubled so the values cannot break out of the SQL literals
            count = db.count("T_TALK", "", " user_id = '" + String.valueOf(userId).replace("'", "''")
                    + "' and dest_phone='" + String.valueOf(phone).replace("'", "''") + "' and read_state=0");

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(count);
    }
}
