package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.view.PinnedHeaderAdapter;
import com.bravilia.xinwowalletsalesman.view.PinnedHeaderListView;
import com.bravilia.xinwowalletsalesman.view.SectionIndexHelper;

import java.util.List;
import java.util.Map;

/**
 * Brand list grouped by first letter. It also listens to scrolling so a PinnedHeaderListView can
 * keep the current letter pinned at the top.
 */
public final class SelectBrandAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        PinnedHeaderAdapter {

    private List items;
    private SectionIndexHelper sectionIndexer;
    private LayoutInflater inflater;
    /**
     * -1 means no position is pinned.
     */
    private int pinnedPosition = -1;
    private String shopNumText;

    public SelectBrandAdapter(List items, SectionIndexHelper sectionIndexer, Context context) {
        this.items = items;
        this.sectionIndexer = sectionIndexer;
        this.inflater = LayoutInflater.from(context);
        this.shopNumText = context.getString(R.string.around_shop_num);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still index the list directly.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectBrandHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_select_brand_item, null);
            holder = new SelectBrandHolder();
            holder.letterView = (TextView) convertView.findViewById(R.id.txt_letter);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_brand_name);
            holder.shopNumView = (TextView) convertView.findViewById(R.id.txt_shop_num);
            holder.lineView = convertView.findViewById(R.id.item_line);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in its tag, so findViewById runs only once
            // per inflated row.
            holder = (SelectBrandHolder) convertView.getTag();
        }

        Map item = (Map) items.get(position);
        int section = sectionIndexer.getSectionForPosition(position);
        int sectionPosition = sectionIndexer.getPositionForSection(section);
        // Only the first row of a section shows its letter and hides the divider; every other row
        // does the reverse. Both branches set both views because a recycled row keeps the previous
        // row's visibility.
        if (sectionPosition == position) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
            holder.letterView.setText((String) item.get("FIRST_LETTER"));
        } else {
            holder.letterView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText((String) item.get("TITLE"));
        holder.shopNumView.setText(item.get("SHOP_NUM") + shopNumText);

        return convertView;
    }

    // 实现了PinnedHeaderAdapter接口中的方法
    // 主要用于判断当前的pinned头显示的内容，是否该换一下
    @Override
    public int getPinnedHeaderState(int position) {
        // A negative position means no row is visible, which gives state 0.
        if (position < 0) {
            return 0;
        }

        if (pinnedPosition != -1 && pinnedPosition == position) {
            return 0;
        }

        pinnedPosition = -1;

        int section = sectionIndexer.getSectionForPosition(position);
        int nextSectionPosition = sectionIndexer.getPositionForSection(section + 1);
        // -1 means there is no next section. Example: if the next section starts at 5, position 4
        // returns 2.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) { // 即将要换了
            return 2;
        }

        // Any other row inside a section gives state 1.
        return 1;
    }

    /**
     * 每次更新 Pinned HEAD VIEW 时，都会回调的函数
     * 
     * @param header
     * @param position
     */
    @Override
    public void configurePinnedHeader(View header, int position) {
        int section = sectionIndexer.getSectionForPosition(position);
        // The section index is used directly as an index into getSections(), so it must be in
        // range.
        String title = (String) sectionIndexer.getSections()[section];
        ((TextView) header.findViewById(R.id.txt_letter)).setText(title);
    }

    /**
     * 滑动状态改变时
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 滑动时，都会调用的函数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Only a PinnedHeaderListView has a header to update. Other lists are ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }
}
