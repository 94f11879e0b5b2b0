/*
 * Feeds a ListView with announcement rows, each showing a title, a formatted creation time and a
 * picture from a BroadCastData entry. getView inflates a row view once, keeps its three child
 * views in a BroadcastHolder stored as the row's tag, and on each reuse only rebinds the text and
 * image. Before ImageUtils starts a new load, the reused view's pending Glide request is cleared,
 * so a recycled row does not keep another item's picture.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model.BroadCastData;
import com.bravilia.xinwowalletsalesman.util.FormatUtils;
import com.bravilia.xinwowalletsalesman.util.ImageUtils;

import java.util.ArrayList;

public final class BroadcastAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are cast to BroadCastData during binding; an element of any other
     * type throws ClassCastException in getView.
     */
    private ArrayList items;

    private LayoutInflater inflater;
    private Context context;
    private int itemType;

    public BroadcastAdapter(Context context, ArrayList items, int type) {
        this.items = items;
        this.context = context;

        inflater = LayoutInflater.from(context);
        itemType = type;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A non-null convertView already carries the holder tag from its first inflation, so
     * findViewById runs once per row view, not once per bind.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        BroadcastHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_broadcast, parent, false);
            holder = new BroadcastHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.broadcast_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.broadcast_time);
            holder.imageView = (ImageView) convertView.findViewById(R.id.broadcast_image);

            convertView.setTag(holder);
        } else {
            holder = (BroadcastHolder) convertView.getTag();
        }

        holder.titleView.setText(((BroadCastData) items.get(position)).title);
        holder.timeView.setText("发布时间 ： "
                + FormatUtils.formatTimestamp("yyyy-MM-dd HH:mm:ss",
                        ((BroadCastData) items.get(position)).createTime));

        // A recycled row drops the picture of the item it showed before.
        Glide.clear(holder.imageView);
        holder.imageView.setImageDrawable(null);
        // The tag under the view's id holds this row's image value; the plain tag is Glide's.
        holder.imageView.setTag(R.id.broadcast_image, ((BroadCastData) items.get(position)).image);
        // The tag was just set from this same image value, so the load starts whenever the item's
        // image is non-null; a null image leaves the view blank after the clear above.
        if (holder.imageView.getTag(R.id.broadcast_image) != null
                && holder.imageView.getTag(R.id.broadcast_image).equals(
                        ((BroadCastData) items.get(position)).image)) {
            ImageUtils.loadImage(context, holder.imageView,
                    ((BroadCastData) items.get(position)).image);
        }
        return convertView;
    }

    /**
     * Swaps the backing list without notifying the view; the new items appear only after the
     * caller calls notifyDataSetChanged.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }
}
