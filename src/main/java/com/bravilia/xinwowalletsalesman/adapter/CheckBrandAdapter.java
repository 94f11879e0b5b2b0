/*
 * Backs an alphabetical, multi-select brand list whose rows are Map entries read by the keys
 * FIRST_LETTER and TITLE. A SectionIndexHelper maps row positions to letter sections: a row that
 * starts its section shows its letter in place of the divider line, and the same mapping drives
 * the pinned header through getPinnedHeaderState and configurePinnedHeader. As the list's scroll
 * listener it forwards the first visible row to PinnedHeaderListView so the header follows
 * scrolling. Selection is kept in the public mCheckSelect array, one flag per row, which getView
 * reads to pick the checked or unchecked icon.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.util.Logger;
import com.bravilia.xinwowalletsalesman.view.PinnedHeaderAdapter;
import com.bravilia.xinwowalletsalesman.view.PinnedHeaderListView;
import com.bravilia.xinwowalletsalesman.view.SectionIndexHelper;

import java.util.List;
import java.util.Map;

public final class CheckBrandAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        PinnedHeaderAdapter {

    private List items;
    private SectionIndexHelper sectionIndexer;
    private LayoutInflater inflater;
    private int pinnedPosition = -1;
    /**
     * One flag per row, indexed by position; its length is fixed at construction, so the list must
     * keep that length while this adapter uses it.
     */
    public boolean mCheckSelect[];

    /**
     * items must be non-null here because the selection array is sized from it, even though
     * getCount tolerates a null list.
     */
    public CheckBrandAdapter(List items, SectionIndexHelper sectionIndexer, Context context) {
        this.items = items;
        this.sectionIndexer = sectionIndexer;
        this.inflater = LayoutInflater.from(context);
        mCheckSelect = new boolean[items.size()];
    }

    @Override
    public int getCount() {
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
        CheckBrandHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_select_brand_item2, null);
            holder = new CheckBrandHolder();
            holder.letterView = (TextView) convertView.findViewById(R.id.txt_letter);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_brand_name);
            holder.lineView = convertView.findViewById(R.id.item_line);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (CheckBrandHolder) convertView.getTag();
        }

        Map item = (Map) items.get(position);
        int section = sectionIndexer.getSectionForPosition(position);
        int sectionPosition = sectionIndexer.getPositionForSection(section);
        // A row shows its letter only when it is the first row of its section. For example, with
        // sections starting at rows 0 and 3, row 3 maps to the section starting at 3 and shows the
        // letter, while row 4 maps to that same start and shows the divider instead.
        if (sectionPosition == position) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);
            holder.letterView.setText((String) item.get("FIRST_LETTER"));
        } else {
            holder.letterView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
        Logger.log("MyLog", "mCheckSelect[position] = " + (String) item.get("TITLE") + "的 选择" + mCheckSelect[position]);
        // Both icon branches set the image on every bind, because a recycled row may still show
        // the icon of the row it held before.
        if (mCheckSelect[position] == true) {
            holder.checkBox.setImageResource(R.drawable.icon_checkbox_selected);
        } else {
            holder.checkBox.setImageResource(R.drawable.icon_checkbox_default);
        }
        holder.nameView.setText((String) item.get("TITLE"));

        return convertView;
    }

    // 实现了PinnedHeaderAdapter接口中的方法
    // 主要用于判断当前的pinned头显示的内容，是否该换一下
    @Override
    public int getPinnedHeaderState(int position) {
        // Negative positions report state 0.
        if (position < 0) {
            return 0;
        }

        if (pinnedPosition != -1 && pinnedPosition == position) {
            return 0;
        }

        pinnedPosition = -1;

        // Returns 2 when position is the last row before the next section starts. For example,
        // with the next section at row 3, position 2 gives 2. A -1 from getPositionForSection is
        // treated as having no next section, which gives 1.
        int section = sectionIndexer.getSectionForPosition(position);
        int nextSectionPosition = sectionIndexer.getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) { // 即将要换了
            return 2;
        }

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
        // Maps the row to its section, then writes that section's title, cast to String, into the
        // header's txt_letter view.
        int section = sectionIndexer.getSectionForPosition(position);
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
        // Only a PinnedHeaderListView has a pinned header to move; any other list gets no update.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

}
